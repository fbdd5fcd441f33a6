/*
 * Starts the intro video from the play button and hides both buttons. It sets videoPlaying so that
 * onPause and onResume save and restore the playback position.
 */
package com.solreno.idauthme.view.welcome;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	PlayClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playButton.setVisibility(View.GONE);
		activity.startButton.setVisibility(View.GONE);
		activity.videoView.start();
		activity.videoPlaying = true;
	}
}
