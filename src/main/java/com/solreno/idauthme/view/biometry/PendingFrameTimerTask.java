/*
 * Timer task that uploads a pending captured document image when neither document processing nor
 * finishing is under way, then clears the pending bitmap and bytes so the image is sent only once.
 */
package com.solreno.idauthme.view.biometry;

import java.util.TimerTask;

class PendingFrameTimerTask extends TimerTask {
    final BiometryActivity activity;

    PendingFrameTimerTask(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.capturedBitmap != null && activity.capturedBytes != null && !activity.processingDocument && !activity.finishing) {
            activity.uploadDocument(activity.capturedBytes);
            activity.capturedBitmap = null;
            activity.capturedBytes = null;
        }
    }
}
