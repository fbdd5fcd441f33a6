/*
 * Handles the start button. Without granted permissions it only asks for them. Otherwise it starts
 * the dialog request when a network is available, or shows a connection error toast when none is.
 */
package com.solreno.idauthme.view.welcome;

import android.view.View;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.utils.ActivityNavigator;

class StartClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	StartClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.permissionGranted) {
			activity.requestPermissions();
		} else if (ActivityNavigator.isNetworkAvailable(activity.getApplicationContext())) {
			activity.startDialog();
		} else {
			activity.showMessage(activity.getString(R.string.internet_connection), FancyToast.ERROR);
		}

	}
}
