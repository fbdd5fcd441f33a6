/*
 * Periodic timer task that drives document capture: while the activity's busy flag is null, it
 * warns the user to focus the document and then either requests autofocus, whose callback arms the
 * flag, or arms the flag directly. Once at least six documents are counted and a captured image is
 * pending, it uploads the bytes and clears the pending image and the counter. Exceptions are
 * caught and printed, so one failing run does not end the Timer thread.
 */
package com.solreno.idauthme.view.biometry;

import android.util.Log;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;

import java.util.TimerTask;

class DocumentFocusTimerTask extends TimerTask {
    final BiometryActivity activity;

    DocumentFocusTimerTask(BiometryActivity host) {
        this.activity = host;
    }

    @Override
    public void run() {
        try {
            Log.d(BiometryActivity.TAG, "runDocumentFocusTimer: bSafeToTakePicture = " + String.valueOf(activity.busy));
            if (activity.busy == null) {
                activity.showMessage(activity.getString(R.string.focus_document), FancyToast.WARNING);
                if (activity.publisher.shouldCallFocus()) {
                    activity.camera.cancelAutoFocus();
                    activity.camera.autoFocus(new DocumentFocusCallback(this));
                } else {
                    activity.busy = true;
                }
            }
            if (activity.documentsCaptured >= 6 && !activity.processingDocument && !activity.finishing && activity.capturedBitmap != null && activity.capturedBytes != null) {
                activity.uploadDocument(activity.capturedBytes);
                activity.capturedBitmap = null;
                activity.capturedBytes = null;
                activity.documentsCaptured = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
