/*
 * When the intro video ends, clears videoPlaying so that pausing no longer saves a position. The
 * play button comes back as a replay icon next to the start button.
 */
package com.solreno.idauthme.view.welcome;

import android.media.MediaPlayer;
import android.view.View;

import com.solreno.idauthme.R;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final WelcomeActivity activity;

	VideoCompletionListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoPlaying = false;
		activity.playButton.setImageResource(R.drawable.replay_ic);
		activity.playButton.setVisibility(View.VISIBLE);
		activity.startButton.setVisibility(View.VISIBLE);
	}
}
