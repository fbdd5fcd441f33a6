package com.solreno.idauthme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solreno.idauthme.data.models.requests.DialogStateRequest;
import com.solreno.idauthme.data.models.requests.PostDialogDataRequest;
import com.solreno.idauthme.networking.IdAuthMeAPI;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.view.biometry.BiometryActivity;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;
import com.solreno.idauthme.view.confirmation.RegisterActivity;
import com.solreno.idauthme.view.welcome.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * The backend stand-in, started once and named by the app's setting, and waiting on the main
 * looper.
 */
public final class TestSupport {

    private static BackendStandIn backend;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestSupport() {
    }

    public static synchronized BackendStandIn backend() throws IOException {
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        System.setProperty(RetrofitClient.INITIALIZATION_URL_SETTING, backend.getBaseUrl());
        return backend;
    }

    /** A server that gives every call the one answer, for answers the stand-in never gives. */
    public static String answering(int status, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out");
    }

    /** Waits for the activity to open the given one, then starts that. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes the screens that next opened, so that none of their timers outlives its test. */
    public static void closeOpened() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        opened.clear();
    }

    /** The message of the latest alert that is not a progress dialog, once one shows. */
    public static String alertMessage() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the confirmation screen with the acme company and the token, as a link does. */
    public static ConfirmationActivity confirm(String token) throws IOException {
        backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class)
                .putExtra("company", "acme").putExtra("token", token);
        return Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
    }

    public static WelcomeActivity welcome(String token) throws IOException {
        return next(confirm(token), WelcomeActivity.class);
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the welcome screen of a token that has not registered yet, to registration. */
    public static RegisterActivity register(String token) throws IOException {
        WelcomeActivity welcome = welcome(token);
        grantPermissions();
        welcome.findViewById(R.id.start_button).performClick();
        return next(welcome, RegisterActivity.class);
    }

    /**
     * A person of the token registers with the given document types, one a level from 1, then the
     * welcome screen's start opens the capture.
     */
    public static BiometryActivity biometry(String token, String... documentTypes) throws IOException {
        WelcomeActivity welcome = welcome(token);
        IdAuthMeAPI api = RetrofitClient.getClient();
        String dialogId = api.createAndRegisterToken(new DialogStateRequest(token)).execute().body().getId();
        PostDialogDataRequest form = new PostDialogDataRequest();
        form.setFirstName("Ada");
        form.setLastName("Lovelace");
        form.setEmail("ada@example.org");
        form.setDateOfBirth("1990-12-10");
        Map<String, String> types = new HashMap<>();
        Map<String, String> numbers = new HashMap<>();
        for (int level = 1; level <= documentTypes.length; level++) {
            types.put(String.valueOf(level), documentTypes[level - 1]);
            numbers.put(String.valueOf(level), "N-" + level);
        }
        form.setDocumentType(types);
        form.setDocument(numbers);
        api.postRegistrationData(dialogId, form).execute();
        grantPermissions();
        welcome.findViewById(R.id.start_button).performClick();
        return next(welcome, BiometryActivity.class);
    }

    /** Lays the view out at the size and draws it, as the screen would. */
    public static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
