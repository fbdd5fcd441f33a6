package com.solreno.idauthme.view.biometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.solreno.idauthme.TestSupport;
import com.solreno.idauthme.networking.IdAuthMeAPI;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThankYouActivityTest {

    @Test
    public void showsTheCompanysThanksAndStartsOver() throws Exception {
        UserSession session = UserSession.getInstance();
        session.setApiUrl(TestSupport.backend().getBaseUrl() + "api/");
        session.setThankYouPageContent("<p>Thank you, <b>Ada</b></p>");
        session.setUrlToken("tok-1");
        // Kept so the client after OK can be checked to be a different instance.
        IdAuthMeAPI client = RetrofitClient.getClient();
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // The HTML tags are gone after rendering; trim drops any whitespace around the rendered
        // text.
        assertEquals("Thank you, Ada", activity.tvSubtitle.getText().toString().trim());
        assertNull(session.getUrlToken());

        // Back must not close this screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.btnOk.performClick();
        assertEquals(ConfirmationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(client, RetrofitClient.getClient());
    }
}
