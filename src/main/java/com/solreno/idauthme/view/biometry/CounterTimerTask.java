package com.solreno.idauthme.view.biometry;

import java.util.TimerTask;

class CounterTimerTask extends TimerTask {
    final BiometryActivity activity;

    CounterTimerTask(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pollCount++;
        // Polls at most 60 times. pollCount keeps rising after that, and NextStepCallback sets it
        // to 60 to stop polling.
        if (activity.pollCount <= 60) {
            activity.fetchDialogState();
        }
    }
}
