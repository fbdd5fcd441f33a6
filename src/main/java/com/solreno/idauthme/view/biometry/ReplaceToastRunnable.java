package com.solreno.idauthme.view.biometry;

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
        activity.toast = b.g.a.a.a_2.a(activity.getApplicationContext(), message, 0, duration, false);
        activity.toast.show();
    }
}
