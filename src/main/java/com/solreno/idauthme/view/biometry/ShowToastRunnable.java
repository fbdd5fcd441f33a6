package com.solreno.idauthme.view.biometry;

import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;

class ShowToastRunnable implements Runnable {
    final BiometryActivity activity;
    final String message;
    final int duration;

    ShowToastRunnable(BiometryActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The toast is kept in activity.toast so ReplaceToastRunnable can cancel it later.
        activity.toast = FancyToast.makeText(activity, message, Toast.LENGTH_SHORT, duration, false);
        activity.toast.show();
    }
}
