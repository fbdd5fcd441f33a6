/*
 * Splash screen that clears the remembered company and URL token, waits 1.5 seconds, then opens
 * the confirmation screen. When the app was opened through a link, the link's host and path are
 * checked first. If they pass, the company and token taken from the link are handed on in a
 * Bundle; otherwise the confirmation screen opens without data.
 */
package com.solreno.idauthme.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.solreno.idauthme.R;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;

import java.util.List;

public class SplashScreenActivity extends Activity implements Runnable {

	private final int splashDelayMillis = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);

		//Reset remembered data
		UserSession.getInstance().setCompany(null);
		UserSession.getInstance().setUrlToken(null);

		Handler handler = new Handler();
		// The activity is its own Runnable, so run() executes on the main thread once the delay
		// passes.
		handler.postDelayed(this, splashDelayMillis);
	}

	@Override
	public void run() {
		// Check if app is opened with a custom scheme
		Intent splashIntent = getIntent();
		if (splashIntent != null) {
			Uri intentData = splashIntent.getData();
			if (intentData != null) {
				String tokenParameter = intentData.getQueryParameter("token");

				// The host must split into exactly three dot-separated parts and the first path
				// segment must be "enroll", or the confirmation screen opens without data.
				String[] hostParts = intentData.getHost().split("\\.");

				List<String> paths = intentData.getPathSegments();
				//open the confirmation screen without data if url is invalid
				if (hostParts.length != 3 || paths.size() < 1 || !paths.get(0).equals("enroll")) {
					ActivityNavigator.navigate(this, ConfirmationActivity.class, true, null);
					return;
				}

				// Host "x.y.z" gives company "x".
				String company = hostParts[0];
				//if token is not found in the url params, check if its at the end of the path
				if ((tokenParameter == null || tokenParameter.equals(""))
						&& paths.size() == 2) {
					// A missing or empty token query parameter falls back to the second path
					// segment, so path /enroll/abc gives token "abc". With any other segment count
					// the query value stays.
					tokenParameter = paths.get(1);
				}

				// company comes from a three-part split, so it is not null here. An empty token
				// query with no second segment still passes and carries an empty token.
				if (tokenParameter != null && company != null) {
					Bundle bundle = new Bundle();
					bundle.putString("token", tokenParameter);
					bundle.putString("company", company);
					ActivityNavigator
							.navigate(SplashScreenActivity.this, ConfirmationActivity.class, true, bundle);
				} else {
					ActivityNavigator.navigate(this, ConfirmationActivity.class, true, null);
				}
			} else {
				ActivityNavigator.navigate(this, ConfirmationActivity.class, true, null);
			}
		}
	}
}
