package com.solreno.idauthme.view.biometry;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecordingStepCallback implements Callback<DialogStateResponse> {

    final BiometryActivity activity;

    RecordingStepCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
        // The answer to postDocument: a success goes on to the extra images of the document. While
        // a document is being processed, both success and HTTP error results are ignored;
        // transport failures are still shown.
        if (response.isSuccessful()) {
            // response successful
            if (!activity.processingDocument) {
                activity.onDialogStateReady(response.body());
            }
        } else {
            if (!activity.processingDocument) {
                activity.handleErrorResponse(response.errorBody());
            }
        }
    }

    @Override
    public void onFailure(Call<DialogStateResponse> call, Throwable t) {
        t.printStackTrace();
        activity.showMessage(t.getMessage(), FancyToast.ERROR);
    }
}
