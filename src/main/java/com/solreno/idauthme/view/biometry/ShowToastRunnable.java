package com.solreno.idauthme.view.biometry;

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
        activity.toast = b.g.a.a.a_2.a(activity, message, 0, duration, false);
        activity.toast.show();
    }
}
