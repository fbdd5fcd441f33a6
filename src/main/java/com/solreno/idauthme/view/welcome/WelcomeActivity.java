/*
 * Welcome screen that plays a bundled intro video and, from its start button, requests camera and
 * storage permissions and then asks the server for the dialog state. From the response, the dialog
 * id, next step, maximum recording duration and parsed document list are stored in UserSession,
 * and the next step picks the screen to open. Helper listener classes in this package read and
 * write the buttons, videoView, videoPlaying and permissionGranted directly. One ProgressDialog is
 * shown for each request and hidden when the request ends.
 */
package com.solreno.idauthme.view.welcome;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.VideoView;

import app.common.ui.permissions.PermissionErrorListener;
import app.common.ui.permissions.PermissionResultListener;

import butterknife.ButterKnife;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.DocumentsNumber;
import com.solreno.idauthme.data.models.requests.DialogStateRequest;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.data.models.responses.ErrorResponseBody;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.utils.AlertHelper;
import com.solreno.idauthme.view.biometry.BiometryActivity;
import com.solreno.idauthme.view.confirmation.RegisterActivity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;

import java.util.List;

import okhttp3.ResponseBody;

public class WelcomeActivity extends Activity {
	View contentView;
	VideoView videoView;
	ImageButton playButton;
	Button startButton;
	FrameLayout placeholder;
	/**
	 * Set only by onPermissionGranted. While it is false, the start button requests permissions
	 * instead of starting the dialog.
	 */
	boolean permissionGranted = false;
	/**
	 * True from a play click until the video completes, and decides whether onPause and onResume
	 * save and restore playbackPosition.
	 */
	boolean videoPlaying = false;
	/**
	 * Created once by setupListeners and reused for every request; show and hide toggle it, and
	 * onDestroy cancels it.
	 */
	private ProgressDialog progressDialog;
	private int playbackPosition = 0;
	/**
	 * Built in setupPermissions, which onCreate runs before any start click can call
	 * requestPermissions.
	 */
	private MultiplePermissionsListener dialogMultiplePermissionsListener;
	private PermissionRequestErrorListener errorListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Binding fills contentView, videoView, both buttons and placeholder through
		// WelcomeActivity_ViewBinding, so every use of those fields below depends on it running
		// first.
		ButterKnife.bind(this);
		// raw resource id of the intro video
		String path = "android.resource://" + getPackageName() + "/" + R.raw.intro_video;
		// The URI names the raw video by its numeric resource id inside this package.
		videoView.setVideoURI(Uri.parse(path));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		// setupListeners also creates the progress dialog before any request can start.
		setupListeners();
		setupPermissions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		// A dialog keeps its window until dismissed, also after hideProgress, so it is cancelled
		// here.
		if (this.progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is saved only while playing, so a video that has finished or never started
		// is not resumed.
		if (videoPlaying) {
			playbackPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoPlaying) {
			// Returns to the position saved in onPause before restarting playback.
			videoView.seekTo(playbackPosition);
			videoView.start();
		}
	}

	private void setupListeners() {
		playButton.setOnClickListener(new PlayClickListener(this));

		startButton.setOnClickListener(new StartClickListener(this));
		initProgressDialog();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
	}

	/**
	 * Requests camera and external-storage write permissions through Dexter, delivering callbacks
	 * on the calling thread. Results go to the composite listener from setupPermissions, and
	 * request errors go to errorListener.
	 */
	final void requestPermissions() {
		Dexter
				.withActivity(this)
				.withPermissions(
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				)
				.withListener(dialogMultiplePermissionsListener)
				.withErrorListener(errorListener)
				.onSameThread()
				.check();
	}

	private void showProgress() {
		if (progressDialog != null)
			progressDialog.show();
	}

	public void onPermissionGranted() {
		permissionGranted = true;
		// With a network the dialog request starts at once. Without one nothing is shown, and the
		// next start click tries again.
		if (ActivityNavigator
				.isNetworkAvailable(getApplicationContext())) {
			startDialog();
		}
	}

	public void onPermissionDenied(String permission, boolean isPermanentlyDenied) {
		// Only a permanent denial shows a toast here; every denial also triggers the snackbar
		// listener combined in setupPermissions.
		if (isPermanentlyDenied)
			showMessage(getString(R.string.permissions_message_denied), FancyToast.ERROR);
	}

	final void startDialog() {
		// On success the request is sent with the URL token from UserSession. DialogStateCallback
		// then passes the reply to handleDialogState or showErrorBody.
		if (ActivityNavigator.isNetworkAvailable(getApplicationContext())) {
			String token = UserSession.getInstance().getUrlToken();
			DialogStateRequest dialogStateRequest = new DialogStateRequest(token);
			showProgress();
			// The callback runs after the response arrives; it, not this method, hides the
			// progress dialog.
			RetrofitClient.getClient().createAndRegisterToken(dialogStateRequest).enqueue(new DialogStateCallback(this));
		} else {
			showMessage(getString(R.string.internet_connection), FancyToast.WARNING);
			hideProgress();
		}
	}

	void showErrorBody(ResponseBody responseBody) {
		// A null error body shows nothing, and the progress dialog is hidden by the caller.
		if (responseBody != null) {
			try {
				// ResponseBody.string() reads and consumes the stream, so the body can be read
				// only once.
				String errorResponse = responseBody.string();
				ObjectMapper mapper = new ObjectMapper();
				// Unknown JSON fields are ignored, so only the fields ErrorResponseBody declares
				// need to match.
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				ErrorResponseBody body = mapper.readValue(errorResponse, ErrorResponseBody.class);

				// The server's error message is shown as an alert dialog rather than a toast.
				AlertHelper.showAlert(this, body.getError().getMessage());
			} catch (Exception e) {
				// A parse failure, or a body without an error object, shows the exception message
				// as a toast instead.
				showMessage(e.getMessage(), FancyToast.ERROR);
			}
		}
	}

	void showMessage(String message, int severity) {
		FancyToast.makeText(this, message, Toast.LENGTH_SHORT, severity, false).show();
	}

	private void setupPermissions() {
		PermissionResultListener multiplePermissionsListener =
				new PermissionResultListener(this);
		// Every permission result reaches both listeners. PermissionResultListener gets this
		// activity, and the snackbar shows permissions_message_info on contentView when any
		// permission is denied.
		dialogMultiplePermissionsListener = new CompositeMultiplePermissionsListener(multiplePermissionsListener,
				SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
						.with(contentView, getString(R.string.permissions_message_info))
						.build());
		errorListener = new PermissionErrorListener();
	}

	final void hideProgress() {
		// hide keeps the dialog for the next request; only onDestroy cancels it.
		if (progressDialog != null)
			progressDialog.hide();
	}

	void handleDialogState(DialogStateResponse dialogStateResponse) {
		try {
			// A response carrying an error stops here with a toast and stores nothing in
			// UserSession.
			if (dialogStateResponse.getError() != null) {
				showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
				hideProgress();
				return;
			}
			String nextStep = dialogStateResponse.getNextStep();
			String dialogId = dialogStateResponse.getId();
			String recordingDuration = dialogStateResponse.getMaxRecordingDuration();

			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// The documents value is parsed as a JSON array of DocumentsNumber. If parsing fails,
			// the catch below runs before any UserSession value is stored.
			List<DocumentsNumber> documentsNumber = mapper.readValue(dialogStateResponse.getDocumentsNumbers(), new DocumentsNumberTypeReference());

			UserSession.getInstance().setDialogId(dialogId);
			UserSession.getInstance().setNextStep(nextStep);
			UserSession.getInstance().setMaxRecordingDuration(recordingDuration);
			UserSession.getInstance().setDocumentsToBeScanned(documentsNumber);

			// The session values above are already stored, even when nextStep turns out empty or
			// unknown.
			hideProgress();
			//navigate to next view
			if (nextStep == null || nextStep.isEmpty())
				return;

			// "data" opens RegisterActivity, while "face" and "startRecording" both open
			// BiometryActivity. An empty or null step stays on this screen silently.
			Intent nextIntent;
			if (nextStep.equals("data")) {
				nextIntent = new Intent(this, RegisterActivity.class);
			} else if (nextStep.equals("face")) {
				nextIntent = new Intent(this, BiometryActivity.class);
			} else if (nextStep.equals("startRecording")) {
				nextIntent = new Intent(this, BiometryActivity.class);
			} else {
				// Any other step value shows an error toast and stays on this screen; the progress
				// dialog is already hidden.
				showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
				return;
			}
			startActivity(nextIntent);
		} catch (Exception e) {
			// Any exception, including one from a null response body, shows a generic toast and
			// hides the progress dialog.
			showMessage(getString(R.string.error_occurred), FancyToast.ERROR);
			hideProgress();
			e.printStackTrace();
		}
	}
}
