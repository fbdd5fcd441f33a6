/*
 * Once the intro video is prepared, moves it to the 1 ms position and hides the placeholder frame.
 */
package com.solreno.idauthme.view.welcome;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final WelcomeActivity activity;

	VideoPreparedListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.videoView.seekTo(1);
		activity.placeholder.setVisibility(View.GONE);
	}
}
