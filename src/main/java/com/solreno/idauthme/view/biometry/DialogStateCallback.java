package com.solreno.idauthme.view.biometry;

import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to registerToken: a successful body goes to handleDialogState, which restarts the
 * activity with the new dialog, and an error body goes to error handling.
 * Thrown errors are only printed, and no message is shown.
 */
class DialogStateCallback implements Callback<DialogStateResponse> {
    final BiometryActivity activity;

    DialogStateCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
        if (response.isSuccessful()) {
            activity.handleDialogState(response.body());
        } else {
            activity.handleErrorResponse(response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<DialogStateResponse> call, Throwable throwable) {
        throwable.printStackTrace();
    }
}
