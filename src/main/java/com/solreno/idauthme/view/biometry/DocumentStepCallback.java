/*
 * Retrofit callback for a document step upload: a success shows a done toast and, when the
 * server's next step is "document", restarts face detection. An HTTP error clears faceMatched,
 * hides the overlay, turns its color red and hands the error body to the activity.
 */
package com.solreno.idauthme.view.biometry;

import android.graphics.Color;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DocumentStepCallback implements Callback<DialogStateResponse> {

    final BiometryActivity activity;

    DocumentStepCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
        if (response.isSuccessful()) {
            // response successful
            activity.showMessage(activity.getString(R.string.done), FancyToast.SUCCESS);
            // Only a "document" next step restarts detection; any other next step leaves detection
            // as it is.
            if (response.body().getNextStep().equals("document")) {
                activity.startFaceDetection();
            }
        } else {
            activity.faceMatched = false;
            activity.setOverlayVisible(false);
            activity.setOverlayColor(Color.RED);
            activity.handleErrorResponse(response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<DialogStateResponse> call, Throwable t) {
        t.printStackTrace();
        // As after an HTTP error, later frames are checked again and may upload the face again.
        activity.faceMatched = false;
        activity.showMessage(t.getMessage(), FancyToast.ERROR);
    }
}
