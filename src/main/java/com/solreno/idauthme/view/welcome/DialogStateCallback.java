/*
 * Retrofit callback for the welcome screen's dialog-state request. A successful body goes to
 * handleDialogState, which hides the progress dialog itself. An error body is shown through
 * showErrorBody, and the progress dialog is hidden here.
 */
package com.solreno.idauthme.view.welcome;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DialogStateCallback implements Callback<DialogStateResponse> {
	final WelcomeActivity activity;

	DialogStateCallback(WelcomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onResponse(Call<DialogStateResponse> call, Response<DialogStateResponse> response) {
		// A successful body may still carry an error field; handleDialogState checks for it.
		if (response.isSuccessful()) {
			activity.handleDialogState(response.body());
		} else {
			activity.showErrorBody(response.errorBody());
			activity.hideProgress();
		}
	}

	@Override
	public void onFailure(Call<DialogStateResponse> call, Throwable t) {
		// Network failures are logged, shown as an error and end the loading state.
		t.printStackTrace();
		activity.showMessage(activity.getString(R.string.error_occurred), FancyToast.ERROR);
		activity.hideProgress();
	}
}
