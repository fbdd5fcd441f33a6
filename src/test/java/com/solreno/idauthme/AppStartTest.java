/*
 * Robolectric tests of how the app starts. The splash screen, after its delay, must open
 * ConfirmationActivity, and the tests check the company and token fields it shows. A launcher
 * start leaves both fields empty, and so does a link with no company label. An enrollment link
 * fills both.
 */
package com.solreno.idauthme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.solreno.idauthme.view.confirmation.ConfirmationActivity;
import com.solreno.idauthme.view.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ConfirmationActivity openFrom(Intent intent) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // This advances the main looper by 1.5 seconds of simulated time so the splash screen's
        // delayed start runs. If that delay were longer, next would be null and the assertion
        // below would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation screen is built from the exact intent the splash screen sent, so that
        // intent's extras are what fill the fields.
        return Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
    }

    private void assertOpensWith(Intent intent, String company, String token) {
        ConfirmationActivity confirmation = openFrom(intent);
        assertEquals(company, ((EditText) confirmation.findViewById(R.id.etCompanyName)).getText().toString());
        assertEquals(token, ((EditText) confirmation.findViewById(R.id.etToken)).getText().toString());
    }

    @Test
    public void launcherOpensEmptyConfirmationScreen() {
        assertOpensWith(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "", "");
    }

    @Test
    public void enrollmentLinkFillsCompanyAndToken() {
        // In this example the host acme.idauthme.test gives company "acme", and the last path
        // segment of /enroll/tok-1 gives token "tok-1".
        assertOpensWith(new Intent(Intent.ACTION_VIEW, Uri.parse("idauthme://acme.idauthme.test/enroll/tok-1")), "acme", "tok-1");
    }

    @Test
    public void linkOfAnotherFormLeavesFieldsEmpty() {
        // The host has no label in front of idauthme.test, so there is no company to take, and
        // both fields stay empty.
        assertOpensWith(new Intent(Intent.ACTION_VIEW, Uri.parse("idauthme://idauthme.test/enroll/tok-1")), "", "");
    }
}
