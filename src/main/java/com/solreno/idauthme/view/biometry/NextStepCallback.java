/*
 * Handles a dialog-state response by reading its next step. On startRecording with the poll budget
 * spent, it shows an error and restarts publishing; on face, it ends polling and starts the
 * recording countdown. Any other step does nothing. Unsuccessful responses and failures show a
 * generic error toast.
 */
package com.solreno.idauthme.view.biometry;

import android.util.Log;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NextStepCallback implements Callback<DialogStateResponse> {
    final BiometryActivity activity;

    NextStepCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
        if (response.isSuccessful()) {
            DialogStateResponse result = response.body();
            String nextStep = result.getNextStep();
            Log.d(BiometryActivity.TAG, "Get Dialog State:   step = " + nextStep);

            // pollCount of exactly 60 means the poll budget is spent while the step is still
            // startRecording. The user is told, and publishing restarts.
            if (nextStep.equals("startRecording") && activity.pollCount == 60) {
                activity.showMessage(activity.getString(R.string.error_occurred), FancyToast.ERROR);
                activity.restartPublishing();
            } else if (nextStep.equals("face")){
                // Setting pollCount to 60 stops CounterTimerTask from polling again, because it
                // increments first and only polls while the count is at most 60.
                activity.pollCount = 60;
                activity.startRecordingCountdown();
            }
        } else {
            activity.showMessage(activity.getString(R.string.error_occurred), FancyToast.ERROR);
        }
    }

    @Override
    public void onFailure(Call<DialogStateResponse> call, Throwable throwable) {
        throwable.printStackTrace();
        activity.showMessage(activity.getString(R.string.error_occurred), FancyToast.ERROR);
    }
}
