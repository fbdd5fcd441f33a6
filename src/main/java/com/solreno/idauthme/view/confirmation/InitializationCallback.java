package com.solreno.idauthme.view.confirmation;

import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.InitializationCallResponse;
import com.solreno.idauthme.utils.AlertHelper;

import e.u;

class InitializationCallback implements e.d_2<InitializationCallResponse> {

    final ConfirmationActivity activity;

    InitializationCallback(ConfirmationActivity activity) {
        this.activity = activity;
    }

    /**
     * When response.c() holds, the body goes to applyInitializationResponse, which hides the
     * dialog on its own success path. Otherwise response.b() goes to showApiError and the dialog
     * is hidden here.
     */
    @Override public void a(e.b_2<InitializationCallResponse> call,
                                                         u<InitializationCallResponse>
            response) {
        if (response.c()) {
            InitializationCallResponse responseBody = response.a();
            activity.applyInitializationResponse(responseBody);
        } else {
            activity.showApiError(response.b());
            activity.hideProgressDialog();
        }
    }

    @Override
    public void a(e.b_2<InitializationCallResponse> call, Throwable t) {
        t.printStackTrace();
        AlertHelper.showAlert(activity, activity.getString(R.string.company_unsupported));
        activity.hideProgressDialog();
    }
}
