/*
 * Exercises WelcomeActivity, reached through TestSupport.welcome from a confirmed token. The tests
 * cover the intro video and its replay, the camera and storage permission request through Dexter,
 * and the call that starts the dialog. handleDialogState maps the server's next step to a screen,
 * and nextStepChoosesTheScreen calls it directly with built responses. For the error paths the API
 * address is pointed at a server that always answers with one fixed body, and
 * RetrofitClient.refreshClient must follow so that the new address is used.
 */
package com.solreno.idauthme.view.welcome;

import static com.solreno.idauthme.TestSupport.alertMessage;
import static com.solreno.idauthme.TestSupport.answering;
import static com.solreno.idauthme.TestSupport.grantPermissions;
import static com.solreno.idauthme.TestSupport.next;
import static com.solreno.idauthme.TestSupport.waitUntil;
import static com.solreno.idauthme.TestSupport.welcome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.view.biometry.BiometryActivity;
import com.solreno.idauthme.view.confirmation.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void introVideoPlaysAndOffersReplay() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        ShadowVideoView video = shadowOf(activity.videoView);
        // The video comes from a raw resource, so its URI ends in the resource id.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.intro_video));
        // Preparing the video hides the placeholder that covered it until then.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.placeholder.getVisibility());

        activity.playButton.performClick();
        assertEquals(View.GONE, activity.startButton.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Position 1200 is saved on pause. Seeking to 0 before resuming shows that onResume seeks
        // back to the saved position and restarts playback.
        activity.videoView.seekTo(1200);
        activity.onPause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        activity.videoView.seekTo(0);
        activity.onResume();
        assertEquals(1200, activity.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // At completion both buttons return, and the play button switches to the replay icon.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        assertEquals(R.drawable.replay_ic, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void grantedPermissionsStartTheDialogAndOpenRegistration() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        // With both permissions granted beforehand, the click goes straight to starting the
        // dialog, without opening Dexter's request screen.
        grantPermissions();
        activity.startButton.performClick();
        next(activity, RegisterActivity.class);
        // tok-2 has no documents to scan, which shows as an empty list.
        assertEquals("[]", String.valueOf(UserSession.getInstance().getDocumentsToBeScanned()));
    }

    @Test
    public void deniedPermissionsShowTheDenialAndSnackbar() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        // Without granted permissions the click opens DexterActivity; the test builds that
        // activity from the intent and answers as if both permissions were denied.
        activity.startButton.performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        dexter.onRequestPermissionsResult(42, permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.permissions_message_denied)));
        // The info text is searched for through the whole view tree because it appears in a
        // snackbar, not in a view with a known id.
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.permissions_message_info)));
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        grantPermissions();
        // The token is swapped only in the session, after the welcome screen has loaded, so the
        // start call uses a token the server rejects and the server's message is shown.
        UserSession.getInstance().setUrlToken("tok-unknown");
        activity.startButton.performClick();
        assertEquals("Unknown or expired token", alertMessage());
    }

    @Test
    public void unusableStateShowsAnErrorAndHidesTheProgress() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        grantPermissions();
        // One body reports an error and the other has a step but no id; each must end in the error
        // toast with the progress dialog hidden.
        for (String state : new String[]{"{\"error\":\"failed\"}", "{\"nextStep\":\"data\"}"}) {
            UserSession.getInstance().setApiUrl(answering(200, state));
            // The client must be rebuilt, or it keeps the earlier API address.
            RetrofitClient.refreshClient();
            // Clearing the toasts makes showedToast see only this round's toast.
            ShadowToast.reset();
            activity.startButton.performClick();
            waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.error_occurred)));
            assertFalse(state, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void nextStepChoosesTheScreen() throws Exception {
        WelcomeActivity activity = welcome("tok-2");
        // Both "face" and "startRecording" open BiometryActivity.
        String[][] cases = {{"face", BiometryActivity.class.getName()},
                {"startRecording", BiometryActivity.class.getName()}};
        for (String[] c : cases) {
            activity.handleDialogState(state(c[0], null));
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // A "document" step opens nothing here and gives the error toast.
        activity.handleDialogState(state("document", null));
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A set error text takes priority over the "data" step: the toast shows and no screen is
        // started.
        activity.handleDialogState(state("data", "failed"));
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static DialogStateResponse state(String step, String error) {
        DialogStateResponse response = new DialogStateResponse();
        response.setId("d1");
        response.setNextStep(step);
        response.setError(error);
        // documentsNumbers is carried as a JSON string that holds an array of number, level and
        // type.
        response.setDocumentsNumbers("[{\"no\":\"X1\",\"level\":\"1\",\"type\":\"Passport\"}]");
        return response;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
