/*
 * Timer task that takes the extra pictures for a dialog step. On each run, if the activity's busy
 * flag is null, it either restarts autofocus with a SetupFocusCallback or sets busy to true
 * directly, depending on the publisher. Once the run count reaches maxCount it cancels this timer
 * and the activity's capture timer, then, by the server's next step, stops recording or moves to
 * the next document on the UI thread.
 */
package com.solreno.idauthme.view.biometry;

import android.util.Log;

import com.solreno.idauthme.data.models.responses.DialogStateResponse;

import java.util.Timer;
import java.util.TimerTask;

class ExtraImagesTimerTask extends TimerTask {

    final BiometryActivity activity;
    final Integer maxCount;
    final Timer timer;
    final DialogStateResponse response;
    private int count = 0;

    ExtraImagesTimerTask(BiometryActivity activity, Integer maxCount, Timer timer, DialogStateResponse response) {
        super();
        this.activity = activity;
        this.maxCount = maxCount;
        this.timer = timer;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            Log.d(BiometryActivity.TAG, "Called extraImagesCameraCallback " + count);
            Log.d(BiometryActivity.TAG, "startExtraImagesTimer: bSafeToTakePicture = " + activity.busy);

            // A null busy means no capture is pending; a non-null value skips this run's capture,
            // but the run is still counted.
            if (activity.busy == null) {
                if (activity.publisher.shouldCallFocus()) {
                    activity.camera.cancelAutoFocus();
                    activity.camera.autoFocus(new SetupFocusCallback(this));
                } else {
                    activity.busy = true;
                }
            }
            Log.d(BiometryActivity.TAG, "Take extra picture: " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //After this many photos, stop
        if (count++ == maxCount) {
            timer.cancel();
            timer.purge();
            if (activity.captureTimer != null) {
                activity.captureTimer.cancel();
                activity.captureTimer.purge();
                activity.captureTimer = null;
            }
            if (response.getNextStep().equals("stopRecording")) {
                activity.finishing = true;
                activity.runOnUiThread(new StopRecordingTask(this));

            } else if (response.getNextStep().equals("document")) {
                // The finished document leaves the list; if none remain, nothing further is
                // started here.
                activity.documentsToBeScanned.remove(activity.currentDocument);
                if (activity.documentsToBeScanned.size() > 0) {
                    activity.currentDocument = activity.documentsToBeScanned.get(0);
                    activity.runOnUiThread(new NextDocumentTask(this));
                }
            }
        }
    }
}
