package com.solreno.idauthme.view.confirmation;

import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.InitializationCallResponse;
import com.solreno.idauthme.utils.AlertHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class InitializationCallback implements Callback<InitializationCallResponse> {

    final ConfirmationActivity activity;

    InitializationCallback(ConfirmationActivity activity) {
        this.activity = activity;
    }

    /**
     * When response.isSuccessful() holds, the body goes to applyInitializationResponse, which hides the
     * dialog on its own success and error paths. Otherwise response.errorBody() goes to showApiError and the dialog
     * is hidden here.
     */
    @Override public void onResponse(Call<InitializationCallResponse> call, Response<InitializationCallResponse> response) {
        if (response.isSuccessful()) {
            InitializationCallResponse responseBody = response.body();
            activity.applyInitializationResponse(responseBody);
        } else {
            activity.showApiError(response.errorBody());
            activity.hideProgressDialog();
        }
    }

    @Override
    public void onFailure(Call<InitializationCallResponse> call, Throwable t) {
        t.printStackTrace();
        AlertHelper.showAlert(activity, activity.getString(R.string.company_unsupported));
        activity.hideProgressDialog();
    }
}
