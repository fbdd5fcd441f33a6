package com.solreno.idauthme.view.biometry;

import com.solreno.idauthme.data.models.responses.DialogStateResponse;

/**
 * Passes the body on when response.c() is true and sends response.b() to error handling otherwise.
 * Thrown errors are only printed, and no message is shown.
 */
class DialogStateCallback implements e.d_2<DialogStateResponse> {
    final BiometryActivity activity;

    DialogStateCallback(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e.b_2<DialogStateResponse> call, e.u<DialogStateResponse> response) {
        if (response.c()) {
            activity.onDialogStateReady(response.a());
        } else {
            activity.handleErrorResponse(response.b());
        }
    }

    @Override
    public void a(e.b_2<DialogStateResponse> call, Throwable throwable) {
        throwable.printStackTrace();
    }
}
