/*
 * Retrofit callback for the registration screen's dialog-state request. A successful body goes to
 * handleDialogState and an error response's body goes to showApiError. A transport failure logs
 * the error and shows a generic error toast.
 */
package com.solreno.idauthme.view.confirmation;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DialogStateCallback implements Callback<DialogStateResponse> {
	final RegisterActivity activity;

	DialogStateCallback(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
		try {
			if (response.isSuccessful()) {
				activity.handleDialogState(response.body());
			} else {
				activity.showApiError(response.errorBody());
			}
		} catch (Exception err) {
			// Any exception thrown while handling the response is only printed, so the user sees
			// no message for it.
			err.printStackTrace();
		}
	}

	@Override
	public void onFailure(Call<DialogStateResponse> call, Throwable t) {
		t.printStackTrace();
		activity.showMessage(activity.getString(R.string.error_occurred), FancyToast.ERROR);
	}
}
