/*
 * Countdown that does nothing on each tick and, when it ends, shows the activity's retry dialog
 * with the enrollment-retry message; the caller sets the start time and tick interval.
 */
package com.solreno.idauthme.view.biometry;

import android.os.CountDownTimer;

import com.solreno.idauthme.R;

class RetryCountDownTimer extends CountDownTimer {
    final BiometryActivity activity;

    RetryCountDownTimer(BiometryActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.showRetryDialog(activity.getString(R.string.enroll_retry));
    }
}
