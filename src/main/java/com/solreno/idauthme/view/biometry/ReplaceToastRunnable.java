package com.solreno.idauthme.view.biometry;

import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;

class ReplaceToastRunnable implements Runnable {
    final BiometryActivity activity;
    final String message;
    final int duration;

    ReplaceToastRunnable(BiometryActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // activity.toast must already be set. The replacement uses the application context.
        activity.toast.cancel();
        activity.toast = FancyToast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT, duration, false);
        activity.toast.show();
    }
}
