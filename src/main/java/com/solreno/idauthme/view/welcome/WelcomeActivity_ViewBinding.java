/*
 * ButterKnife binding for WelcomeActivity. The constructor looks up each view by id in the source
 * view and assigns it straight into the activity's package-private fields. A missing view makes
 * the lookup throw, as does a typed lookup that finds a view of another class. unbind only drops
 * the reference to the activity and leaves the fields set.
 */
package com.solreno.idauthme.view.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solreno.idauthme.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
	private WelcomeActivity target;

	public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
		this.target = target;

		// contentView is the platform's root content view, later used as the permission snackbar's
		// anchor.
		target.contentView = Utils.findRequiredView(source, android.R.id.content, "field 'contentView'");
		target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
		target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageButton.class);
		target.startButton = Utils.findRequiredViewAsType(source, R.id.start_button, "field 'startButton'", Button.class);
		target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'placeholder'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		this.target = null;
	}
}
