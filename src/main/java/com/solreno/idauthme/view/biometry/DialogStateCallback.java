package com.solreno.idauthme.view.biometry;

import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the body on when response.isSuccessful() is true and sends response.errorBody() to error handling otherwise.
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
            activity.onDialogStateReady(response.body());
        } else {
            activity.handleErrorResponse(response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<DialogStateResponse> call, Throwable throwable) {
        throwable.printStackTrace();
    }
}
