/*
 * UI-thread action that builds a short styled toast on the activity, shows it and stores it in the
 * activity, so a later ReplaceToastRunnable can cancel it.
 */
package com.solreno.idauthme.view.biometry;

import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;

class ShowToastRunnable implements Runnable {
    final BiometryActivity activity;
    final String message;
    final int style;

    ShowToastRunnable(BiometryActivity activity, String message, int style) {
        this.activity = activity;
        this.message = message;
        this.style = style;
    }

    @Override
    public void run() {
        activity.toast = FancyToast.makeText(activity, message, Toast.LENGTH_SHORT, style, false);
        activity.toast.show();
    }
}
