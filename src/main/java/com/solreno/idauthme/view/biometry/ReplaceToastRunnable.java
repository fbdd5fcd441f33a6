/*
 * UI-thread action that cancels the activity's current toast and shows a new short one built on
 * the application context, then stores it so the next call can cancel it in turn.
 */
package com.solreno.idauthme.view.biometry;

import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;

class ReplaceToastRunnable implements Runnable {
    final BiometryActivity activity;
    final String message;
    final int style;

    ReplaceToastRunnable(BiometryActivity activity, String message, int style) {
        this.activity = activity;
        this.message = message;
        this.style = style;
    }

    @Override
    public void run() {
        activity.toast.cancel();
        activity.toast = FancyToast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT, style, false);
        activity.toast.show();
    }
}
