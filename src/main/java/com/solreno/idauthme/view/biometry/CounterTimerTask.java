package com.solreno.idauthme.view.biometry;

import java.util.TimerTask;

class CounterTimerTask extends TimerTask {
    final BiometryActivity activity;

    CounterTimerTask(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.frameCount++;
        // Polls at most 60 times. frameCount keeps rising after that, and NextStepCallback sets it
        // to 60 to stop polling.
        if (activity.frameCount <= 60) {
            activity.fetchDialogState();
        }
    }
}
