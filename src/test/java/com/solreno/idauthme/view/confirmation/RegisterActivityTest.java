/*
 * Robolectric tests of RegisterActivity, opened by TestSupport.register for a token. They cover
 * the name and email fields and the linked year, month and day spinners. They also cover the chain
 * of document spinners and number fields that additionalLayout builds level by level under tags
 * spinner_<n> and edittext_<n>, the terms dialog, and the order of the checks made when next is
 * pressed. A valid submission must store the chosen documents in the session and open
 * BiometryActivity. Each spinner change is followed by waitUntil on its visible effect.
 */
package com.solreno.idauthme.view.confirmation;

import static com.solreno.idauthme.TestSupport.backend;
import static com.solreno.idauthme.TestSupport.next;
import static com.solreno.idauthme.TestSupport.register;
import static com.solreno.idauthme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.Document;
import com.solreno.idauthme.data.models.DocumentsNumber;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.view.biometry.BiometryActivity;
import com.solreno.idauthme.view.widgets.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void choose(Spinner spinner, String label) {
        // Selects every matching label in turn, so with duplicates the last wins; if none matches,
        // nothing is selected and the wait below cannot succeed.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Document) spinner.getItemAtPosition(i)).getLabel().equals(label)) {
                spinner.setSelection(i);
            }
        }
        waitUntil(() -> ((Document) spinner.getSelectedItem()).getLabel().equals(label));
    }

    private static Spinner spinner(RegisterActivity activity, int level) {
        // Levels count from 0; findViewWithTag gives null when that level has no spinner, which
        // the chain test uses to see a level removed.
        return (Spinner) activity.additionalLayout.findViewWithTag("spinner_" + level);
    }

    private static EditText numberField(RegisterActivity activity, int level) {
        return (EditText) activity.additionalLayout.findViewWithTag("edittext_" + level);
    }

    private static List<String> tags(RegisterActivity activity) {
        List<String> tags = new ArrayList<>();
        // Collects tags in child order; String.valueOf turns a missing tag into "null".
        for (int i = 0; i < activity.additionalLayout.getChildCount(); i++) {
            tags.add(String.valueOf(activity.additionalLayout.getChildAt(i).getTag()));
        }
        return tags;
    }

    private static void chooseDate(RegisterActivity activity) {
        // Year index 20 is the current year minus 19, since index 0 is the YYYY placeholder. Month
        // index 2 is February, whose list must hold 30 entries, DD plus 29 days, before day index
        // 29, the last, is chosen.
        activity.yearSpinner.setSelection(20);
        activity.monthSpinner.setSelection(2);
        waitUntil(() -> activity.daySpinner.getCount() == 30);
        activity.daySpinner.setSelection(29);
    }

    private static String toast() {
        // Waits only for the first toast; later calls return at once, so each click must have
        // shown its toast by the time it returns.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void submittedRegistrationOpensBiometryWithTheChosenDocuments() throws Exception {
        RegisterActivity activity = register("tok-3");
        activity.etFirstName.setText("Ada");
        activity.etLastName.setText("Lovelace");
        activity.etEmail.setText("ada@example.org");
        chooseDate(activity);
        choose(spinner(activity, 0), "Passport");
        numberField(activity, 0).setText("P123");
        activity.switchTOS.setChecked(true);
        // A fully valid form with a Passport numbered P123 passes every check.
        activity.btnNextStep.performClick();
        next(activity, BiometryActivity.class);
        List<DocumentsNumber> documents = UserSession.getInstance().getDocumentsToBeScanned();
        // One chosen document becomes one entry with level "1", its label as type and the typed
        // number.
        assertEquals(1, documents.size());
        assertEquals("P123", documents.get(0).getDocumentNr());
        assertEquals("1", documents.get(0).getLevel());
        assertEquals("Passport", documents.get(0).getDocumentType());
    }

    @Test
    public void logoAndTermsComeFromTheSession() throws Exception {
        RegisterActivity activity = register("tok-2");
        // Waits for the logo to be set before checking the terms link.
        waitUntil(() -> activity.ivLogo.getDrawable() != null);
        activity.tvTOS.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        WebView page = findWebView(dialog.getWindow().getDecorView());
        assertEquals(backend().getBaseUrl() + "terms/acme", shadowOf(page).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        // Depth-first search that returns the first WebView in child order, or null if there is
        // none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dateListsFollowYearAndMonth() throws Exception {
        RegisterActivity activity = register("tok-2");
        // The year list runs from the YYYY placeholder through the current year down to 1940.
        assertEquals("YYYY", activity.yearSpinner.getItemAtPosition(0));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), activity.yearSpinner.getItemAtPosition(1));
        assertEquals("1940", activity.yearSpinner.getItemAtPosition(activity.yearSpinner.getCount() - 1));
        // Each pair gives a month index and the day list's size including the DD placeholder:
        // January 32, February 30, April 31, and index 0, with no month chosen, 31.
        int[][] monthToDays = {{1, 32}, {2, 30}, {4, 31}, {0, 31}};
        for (int[] c : monthToDays) {
            activity.monthSpinner.setSelection(c[0]);
            waitUntil(() -> activity.daySpinner.getCount() == c[1]);
            assertEquals("DD", activity.daySpinner.getItemAtPosition(0));
        }
    }

    @Test
    public void documentChainAddsResetsAndKeepsNumbers() throws Exception {
        RegisterActivity activity = register("tok-2");
        // An ID card at level 0 adds a level-1 spinner and number field after the level-0 pair.
        choose(spinner(activity, 0), "ID card");
        waitUntil(() -> spinner(activity, 1) != null);
        assertEquals(List.of("spinner_0", "edittext_0", "spinner_1", "edittext_1"), tags(activity));
        numberField(activity, 0).setText("ID-9");
        Spinner second = spinner(activity, 1);
        // Picks whichever of National ID and Residence permit is not selected, so the choice
        // always changes. The level-1 spinner is then replaced while the level-0 number survives.
        choose(second, ((Document) second.getSelectedItem()).getLabel().equals("National ID") ? "Residence permit" : "National ID");
        waitUntil(() -> spinner(activity, 1) != second);
        assertEquals("ID-9", numberField(activity, 0).getText().toString());

        // The level-1 Document is taken before the reset so its cleared selection can be checked.
        Document idCard = activity.documentPath.get(1);
        // Switching level 0 to Passport drops the level-1 views and clears that document's
        // selection.
        choose(spinner(activity, 0), "Passport");
        waitUntil(() -> spinner(activity, 1) == null);
        assertEquals(List.of("spinner_0", "edittext_0"), tags(activity));
        assertNull(idCard.getSelectedDocument());
    }

    @Test
    public void confirmChecksRunInOrder() throws Exception {
        RegisterActivity activity = register("tok-2");
        // The checks run in this order: terms, then empty name or email, then birthday, then
        // document number. Each click fixes one more field so the next message shows.
        choose(spinner(activity, 0), "Passport");
        activity.btnNextStep.performClick();
        assertEquals(activity.getString(R.string.agree_tos), toast());
        activity.switchTOS.setChecked(true);
        activity.btnNextStep.performClick();
        assertEquals(activity.getString(R.string.empty_fields), toast());
        activity.etFirstName.setText("Ada");
        activity.etLastName.setText("Lovelace");
        activity.etEmail.setText("ada@example.org");
        activity.btnNextStep.performClick();
        assertEquals(activity.getString(R.string.birthday_error), toast());
        chooseDate(activity);
        activity.btnNextStep.performClick();
        assertEquals("Error: Document Passport is empty", toast());
    }
}
