/*
 * Manual runner written as a JUnit test. It starts the backend through TestSupport, which also
 * points the initialization setting at it, and launches the splash screen. It then loops: let the
 * current screen run, print what it shows, and build whatever activity it started. The loop stops
 * when a screen starts nothing within its wait, or after ten screens.
 */
package com.solreno.idauthme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solreno.idauthme.view.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the backend stand-in and the app under Robolectric as a user opens it: from the launcher,
 * or from the enrollment link given as -Dlink=..., and follows the screens the app opens by itself,
 * printing each one.
 * Run: mvn -q test -Dtest=StartApp [-Dlink=idauthme://acme.idauthme.test/enroll/tok-1]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + TestSupport.backend().getBaseUrl());
        // An empty -Dlink= counts as no link, so the app starts as it would from the launcher.
        String link = System.getProperty("link");
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Either intent gets an explicit component naming the splash screen, as it would after the
        // system resolves it.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // The cap of ten screens ends the run even if screens keep opening one another.
        for (int screen = 0; activity != null && screen < 10; screen++) {
            // The screen settles before it is printed, so the output shows its state after its
            // timers and callbacks have run.
            Intent next = settle(activity);
            print(activity);
            if (next == null) {
                break;
            }
            // The started intent names a class. Loading it and calling asSubclass makes sure it is
            // an Activity, and throws ClassCastException otherwise.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** Lets the screen run for up to ten seconds of its own time, until it opens another. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // 100 rounds of 100 ms of simulated time give each screen 10 seconds. The real 20 ms sleep
        // between rounds lets work on other threads, such as network calls, finish and post back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric removes the intent from its queue when it is read, so each started
            // activity is seen only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        // This dialog and the toast below are the latest ones of the whole run, so they may belong
        // to an earlier screen. Checking isShowing skips dialogs that have since closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in parentheses. For example, an empty EditText with
            // the hint "Token" prints "(Token)". Buttons are TextViews too, so their labels print
            // as well.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
