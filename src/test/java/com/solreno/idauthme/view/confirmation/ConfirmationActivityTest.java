/*
 * Checks ConfirmationActivity's form. Each test types a company and a token, presses next, and
 * checks the result: a filled session and the welcome screen, a toast for an empty field, or an
 * alert when the server or the connection fails. The server address comes from the
 * RetrofitClient.INITIALIZATION_URL_SETTING property that backend() sets. Tests that point this
 * property elsewhere restore it in finally, so later tests reach the backend again.
 */
package com.solreno.idauthme.view.confirmation;

import static com.solreno.idauthme.TestSupport.alertMessage;
import static com.solreno.idauthme.TestSupport.answering;
import static com.solreno.idauthme.TestSupport.backend;
import static com.solreno.idauthme.TestSupport.next;
import static com.solreno.idauthme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solreno.idauthme.R;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.view.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationActivityTest {

    private ConfirmationActivity submit(String company, String token) {
        // The activity is built without an intent, so the company and token come only from the
        // typed fields.
        ConfirmationActivity activity = Robolectric.buildActivity(ConfirmationActivity.class).setup().get();
        activity.etCompanyName.setText(company);
        activity.etToken.setText(token);
        activity.btnNextStep.performClick();
        return activity;
    }

    @Test
    public void typedCompanyAndTokenFillTheSessionAndOpenWelcome() throws Exception {
        BackendStandIn backend = backend();
        next(submit("acme", "tok-1"), WelcomeActivity.class);
        UserSession session = UserSession.getInstance();
        // Each URL is derived from the backend's base: api/ for the API, the API plus
        // logo/<company>-logo.png for the logo, and bucket/ for storage.
        assertEquals(backend.getBaseUrl() + "api/", session.getApiUrl());
        assertEquals(session.getApiUrl() + "logo/acme-logo.png", session.getCompanyLogo());
        assertEquals(backend.getBaseUrl() + "bucket/", session.getS3().getBucketUrl());
        assertEquals("2", session.getExtraImagesPerDocument());
        assertEquals(2, session.getRoot().getChildren().size());
        assertTrue(session.getRtmp().startsWith("rtmp://"));
        // the refreshed client carries the new token: a dialog call is accepted
        assertEquals("data", RetrofitClient.getClient()
                .createAndRegisterToken(new com.solreno.idauthme.data.models.requests.DialogStateRequest("tok-1"))
                .execute().body().getNextStep());
    }

    @Test
    public void emptyFieldShowsItsMessage() {
        // Whitespace alone counts as an empty field.
        ConfirmationActivity activity = submit("acme", " ");
        assertEquals(activity.getString(R.string.empty_fields), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCompanyShowsTheServersMessage() throws Exception {
        backend();
        submit("nope", "tok-1");
        assertEquals("Unknown company: nope", alertMessage());
    }

    @Test
    public void unreachableServerShowsCompanyUnsupported() throws Exception {
        String reachable = backend().getBaseUrl();
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket leaves that port with no
        // listener, so nothing answers there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Only the port in the URL is replaced; the host and path stay as they were.
        System.setProperty(RetrofitClient.INITIALIZATION_URL_SETTING, reachable.replaceAll(":\\d+/", ":" + closedPort + "/"));
        try {
            ConfirmationActivity activity = submit("acme", "tok-1");
            assertEquals(activity.getString(R.string.company_unsupported), alertMessage());
        } finally {
            System.setProperty(RetrofitClient.INITIALIZATION_URL_SETTING, reachable);
        }
    }

    @Test
    public void unusableAnswerShowsAnErrorAndHidesTheProgress() throws Exception {
        String reachable = backend().getBaseUrl();
        // A 200 answer whose body is JSON null gives the client no object to use, so the screen
        // must toast an error and dismiss its progress dialog.
        System.setProperty(RetrofitClient.INITIALIZATION_URL_SETTING, answering(200, "null"));
        try {
            ConfirmationActivity activity = submit("acme", "tok-1");
            waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.error_occurred)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty(RetrofitClient.INITIALIZATION_URL_SETTING, reachable);
        }
    }
}
