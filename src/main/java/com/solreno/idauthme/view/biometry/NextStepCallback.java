package com.solreno.idauthme.view.biometry;

import android.util.Log;

import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

class NextStepCallback implements e.d_2<DialogStateResponse> {
    final BiometryActivity activity;

    NextStepCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.b_2<DialogStateResponse> call, e.u<DialogStateResponse> response) {
        if (response.c()) {
            DialogStateResponse result = response.a();
            String s = result.getNextStep();
            Log.d("111111111", "Get Dialog State:   step = " + s);

            // frameCount of exactly 60 means the poll budget is spent while the step is still
            // startRecording. The user is told, and publishing restarts.
            if (s.equals("startRecording") && activity.frameCount == 60) {
                activity.showMessage(activity.getString(R.string.error_occurred), b.g.a.a.a_2.b_4);
                activity.restartPublishing();
            } else if (s.equals("face")){
                // Jumping to 60 stops CounterTimerTask from polling again before the countdown
                // starts.
                activity.frameCount = 60;
                activity.startRecordingCountdown();
            }
        } else {
            activity.showMessage(activity.getString(R.string.error_occurred), b.g.a.a.a_2.b_4);
        }
    }

    @Override
    public void a(e.b_2<DialogStateResponse> call, Throwable throwable) {
        throwable.printStackTrace();
        activity.showMessage(activity.getString(R.string.error_occurred), b.g.a.a.a_2.b_4);
    }
}
