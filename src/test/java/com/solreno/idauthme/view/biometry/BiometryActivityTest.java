/*
 * Drives BiometryActivity through its capture flow with Robolectric. TestSupport registers a
 * person and opens the screen, the shadow camera receives synthetic frames from Frames, and focus
 * answers autofocus requests so that each document frame is armed. The helpers build up state in
 * order: atFaceStep waits on the poll counter and draws the screen, and atDocumentStep then feeds
 * five matching faces. Tests read the activity's package-visible fields, toasts, alerts and
 * started activities, and they check the images the backend keeps in its bucket. closeScreens
 * finishes every screen that next opened, so no timer runs on into the next test.
 */
package com.solreno.idauthme.view.biometry;

import static com.solreno.idauthme.TestSupport.alertMessage;
import static com.solreno.idauthme.TestSupport.backend;
import static com.solreno.idauthme.TestSupport.biometry;
import static com.solreno.idauthme.TestSupport.closeOpened;
import static com.solreno.idauthme.TestSupport.draw;
import static com.solreno.idauthme.TestSupport.next;
import static com.solreno.idauthme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.DocumentsNumber;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.net.SocketException;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BiometryActivityTest {

    /**
     * PAGE and BLANK differ only in the flag given to Frames.document; the tests use PAGE as a
     * frame the capture accepts and BLANK as one it rejects, for faces as well as documents.
     */
    private static final byte[] PAGE = Frames.document(Color.WHITE, true);
    private static final byte[] BLANK = Frames.document(Color.WHITE, false);

    private static ShadowCamera camera(BiometryActivity activity) {
        return shadowOf(activity.camera);
    }

    /**
     * Each call hands the same byte array to the activity's preview callback, so times is the
     * number of frames the activity sees.
     */
    private static void feed(BiometryActivity activity, byte[] frame, int times) {
        for (int i = 0; i < times; i++) {
            camera(activity).invokePreviewCallback(frame);
        }
    }

    /** Answers the focus request of a document or extra-image step, arming the next frame. */
    private static void focus(BiometryActivity activity) {
        // Either the camera has asked for autofocus or busy is already TRUE; only in the first
        // case is the callback answered, with success, so a step that is already busy gets no
        // second focus result.
        waitUntil(() -> camera(activity).hasRequestedAutoFocus() || Boolean.TRUE.equals(activity.busy));
        if (!Boolean.TRUE.equals(activity.busy)) {
            camera(activity).invokeAutoFocusCallback(true, activity.camera);
        }
    }

    /** The poll answered "face" and the screen was drawn once, which sizes the oval. */
    private static BiometryActivity atFaceStep(String token, String... documents) throws Exception {
        BiometryActivity activity = biometry(token, documents);
        // Waits for the activity's own poll counter to reach 60; the second test shows that face
        // frames are ignored until then.
        waitUntil(() -> activity.pollCount == 60);
        drawScreen(activity);
        return activity;
    }

    /** Draws the screen once, as the display would; the oval is sized by its first draw. */
    private static void drawScreen(BiometryActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so the drawing matches the screen as it is laid out.
        draw(screen, screen.getWidth(), screen.getHeight());
    }

    private static BiometryActivity atDocumentStep(String token, String... documents) throws Exception {
        BiometryActivity activity = atFaceStep(token, documents);
        // Five matching face frames in a row end the face step, and the document step has begun
        // once rectangleView exists.
        feed(activity, Frames.face(0), 5);
        waitUntil(() -> activity.rectangleView != null);
        return activity;
    }

    private static void press(int button) {
        // Idling the main looper after the click lets whatever the button's listener posted run
        // before the test asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreens() {
        closeOpened();
    }

    @Test
    public void startPublishesToTheDialogAndPollsUntilTheFaceStep() throws Exception {
        BiometryActivity activity = biometry("tok-5", "passport");
        UserSession session = UserSession.getInstance();
        // The stream URL saved in the app's preferences is the session's RTMP base joined to the
        // dialog id with a slash.
        assertEquals(session.getRtmp() + "/" + session.getDialogId(), activity.getSharedPreferences("com.solreno.idauthme",
                Context.MODE_PRIVATE).getString("rtmpUrl", null));
        assertEquals("stop", activity.btnPublish.getText().toString());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        // Reads the publisher's private encoding field by reflection, because turning to landscape
        // must not stop encoding.
        assertTrue("a turn keeps the stream encoding", ReflectionHelpers.<Boolean>getField(activity.publisher, "encoding"));
        assertTrue(camera(activity).isPreviewing());
        // 1280 × 720 × 3 / 2 = 1,382,400 bytes, the size of one 1280×720 frame at 12 bits per
        // pixel, as YUV 4:2:0 previews use.
        assertEquals(1280 * 720 * 3 / 2, camera(activity).getAddedCallbackBuffers().get(0).length);
        waitUntil(() -> activity.pollCount == 60);

        // The button toggles: a click while streaming shows "publish", and the next click shows
        // "stop" again.
        activity.btnPublish.performClick();
        assertEquals("publish", activity.btnPublish.getText().toString());
        activity.btnPublish.performClick();
        assertEquals("stop", activity.btnPublish.getText().toString());

        DialogStateResponse waiting = new DialogStateResponse();
        waiting.setNextStep("startRecording");
        // Calls the poll callback directly; once the face step has been reached, a
        // "startRecording" answer is treated as an error and toasted.
        new NextStepCallback(activity).onResponse(null, Response.success(waiting));
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceInsideTheOvalForFiveFramesInARowIsUploaded() throws Exception {
        BiometryActivity activity = biometry("tok-6", "passport");
        // The activity has not yet reached poll 60, so these frames arrive before the face step.
        assertTrue("the face step is only answered by a later poll", activity.pollCount < 60);
        byte[] face = Frames.face(0);
        feed(activity, face, 5);
        // frame tasks run one after another: once this one has run, so have they, while the main
        // thread, which alone starts the face step, has stood still
        CountDownLatch framesDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(framesDone::countDown);
        assertTrue(framesDone.await(20, TimeUnit.SECONDS));
        // Frames that arrive before the face step neither match nor count as failures.
        assertFalse(activity.faceMatched);
        assertEquals(0, activity.failedFaceAttempts);

        waitUntil(() -> activity.pollCount == 60);
        drawScreen(activity);
        // Four good frames followed by the face built with offset −560 break the run before it
        // reaches five, and four more followed by a blank break it again, so two failures are
        // counted.
        feed(activity, face, 4);
        feed(activity, Frames.face(-560), 1);
        feed(activity, face, 4);
        feed(activity, BLANK, 1);
        waitUntil(() -> activity.failedFaceAttempts == 2);
        assertFalse(activity.faceMatched);
        // Eighteen more blank frames bring the failures to twenty, and the face_detection_failed
        // toast appears.
        feed(activity, BLANK, 18);
        waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.face_detection_failed)));

        // Five unbroken good frames still pass after that toast, so failures alone do not end the
        // face step.
        feed(activity, face, 5);
        waitUntil(() -> activity.rectangleView != null);
        // On success the oval overlay is detached, and the rectangle for the first document,
        // registered as "passport", carries the type "Passport".
        assertNull(activity.overlayView.getParent());
        assertEquals("Passport", activity.currentDocument.getDocumentType());
    }

    @Test
    public void onlyBrightSharpDocumentFramesAreKeptAndPosted() throws Exception {
        BiometryActivity activity = atDocumentStep("tok-7", "passport");
        byte[] dark = Frames.document(Color.DARK_GRAY, true);
        // For each rejected kind, busy is FALSE after two frames and then returns to null, the
        // state from which the next focus round starts, and no document is counted.
        for (byte[] rejected : new byte[][]{dark, BLANK}) {
            focus(activity);
            feed(activity, rejected, 2);
            assertEquals(Boolean.FALSE, activity.busy);
            waitUntil(() -> activity.busy == null);
            assertEquals(0, activity.documentsCaptured);
        }
        focus(activity);
        // A single PAGE frame after focus is enough for the document to be counted and posted.
        feed(activity, PAGE, 1);
        waitUntil(() -> activity.processingDocument);
        assertEquals(1, activity.documentsCaptured);
    }

    @Test
    public void wholeCaptureUploadsExtraImagesAndThanks() throws Exception {
        BiometryActivity activity = atDocumentStep("tok-8", "id_card", "national_id");
        for (String level : new String[]{"1", "2"}) {
            // Waits until the step has moved to this level and the post for the previous document
            // has finished.
            waitUntil(() -> activity.currentDocument.getLevel().equals(level) && !activity.processingDocument);
            // Half a second of real time plus idling gives any early post the chance to start, so
            // the assertion below would catch one.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("no document is posted before its own frame", activity.processingDocument);
            focus(activity);
            feed(activity, PAGE, 1);
            waitUntil(() -> activity.processingDocument);
            // After the document frame, two more focused PAGE frames are taken as that document's
            // extra images.
            for (int i = 0; i < 2; i++) {
                focus(activity);
                feed(activity, PAGE, 1);
            }
        }
        // After the last extra image of level 2, the capture opens ThankYouActivity and detaches
        // the rectangle.
        next(activity, ThankYouActivity.class);
        assertNull(activity.rectangleView.getParent());
        for (String level : new String[]{"1", "2"}) {
            // Stored keys follow images-collect/<token>/<level>/<digits>.png, and the assertion
            // message lists every key if a level is missing.
            assertTrue(backend().getBucket().keySet().toString(), backend().getBucket().keySet().stream()
                    .anyMatch(key -> key.matches("images-collect/tok-8/" + level + "/\\d+\\.png")));
        }
    }

    @Test
    public void withoutExtraImagesThankYouOpensAtOnce() throws Exception {
        BiometryActivity activity = atDocumentStep("tok-9", "passport");
        focus(activity);
        feed(activity, PAGE, 1);
        // For tok-9, ThankYouActivity follows the single document frame, and nothing is stored
        // under that token's images-collect prefix.
        next(activity, ThankYouActivity.class);
        assertTrue(backend().getBucket().keySet().stream().noneMatch(key -> key.startsWith("images-collect/tok-9/")));
    }

    @Test
    public void countdownEndOffersRetryWithANewDialog() throws Exception {
        BiometryActivity activity = atFaceStep("tok-5", "passport");
        String dialogId = UserSession.getInstance().getDialogId();
        // Thirty seconds of main-looper time run out the countdown.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(activity.getString(R.string.enroll_retry), alertMessage());
        // Accepting the retry creates a new dialog, so the session's dialog id changes; it also
        // opens a fresh BiometryActivity and finishes this one.
        press(DialogInterface.BUTTON_POSITIVE);
        next(activity, BiometryActivity.class);
        assertNotEquals(dialogId, UserSession.getInstance().getDialogId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorCodesChooseTheirAnswer() throws Exception {
        BiometryActivity activity = biometry("tok-5", "passport");
        // Code 20146 only toasts focus_document and leaves the progress dialog as the latest
        // dialog.
        activity.handleErrorResponse(error(20146));
        waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.focus_document)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

        // Code 20125 shows the server's own message and marks the screen as finishing, and its OK
        // opens a new BiometryActivity.
        activity.handleErrorResponse(error(20125));
        assertEquals("message 20125", alertMessage());
        assertTrue(activity.finishing);
        press(DialogInterface.BUTTON_POSITIVE);
        next(activity, BiometryActivity.class);

        // Any other code, here 20999, shows unknown_error; its OK returns to ConfirmationActivity
        // and clears the session's URL token.
        activity.handleErrorResponse(error(20999));
        assertEquals(activity.getString(R.string.unknown_error), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        next(activity, ConfirmationActivity.class);
        assertNull(UserSession.getInstance().getUrlToken());
    }

    private static ResponseBody error(int code) {
        // Builds the error envelope the activity reads: an error object with code, message and
        // http_code. The message is "message " plus the code, so the alert text can be checked.
        return ResponseBody.create(MediaType.parse("application/json"),
                "{\"error\":{\"code\":" + code + ",\"message\":\"message " + code + "\",\"http_code\":400}}");
    }

    @Test
    public void backDisconnectAndStreamErrors() throws Exception {
        BiometryActivity activity = atDocumentStep("tok-6", "passport");
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.stop_enrollment), alertMessage());
        // Declining the stop dialog closes it and keeps the capture going.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.finishing);

        // A dropped RTMP connection shows error_occurred as an alert.
        activity.onRtmpDisconnected();
        assertEquals(activity.getString(R.string.error_occurred), alertMessage());

        // A socket error toasts the exception's message and sets the button back to "publish".
        activity.onRtmpSocketException(new SocketException("connection reset"));
        assertEquals("connection reset", ShadowToast.getTextOfLatestToast());
        assertEquals("publish", activity.btnPublish.getText().toString());

        activity.onBackPressed();
        // Confirming the stop finishes the screen, marks it as stopped and clears captureTimer.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.finishing);
        assertTrue(activity.stopped);
        assertNull(activity.captureTimer);
    }

    @Test
    public void withoutNetworkTheScreenWarnsAndClosesCleanly() {
        // No registration happens here, so the documents are put into the session directly before
        // the screen is built.
        DocumentsNumber passport = new DocumentsNumber();
        passport.setLevel("1");
        passport.setDocumentType("Passport");
        UserSession.getInstance().setDocumentsToBeScanned(Collections.singletonList(passport));
        // A null active network makes the device appear offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Running the whole lifecycle through destroy checks that closing after the warning does
        // not throw.
        BiometryActivity activity = Robolectric.buildActivity(BiometryActivity.class).setup().pause().stop().destroy().get();
        assertEquals(activity.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
