/*
 * UI-thread action that recolours the overlay frame and redraws it; a red frame after five or more
 * failed face attempts also cancels and drops the upload timer.
 */
package com.solreno.idauthme.view.biometry;

import android.graphics.Color;

class OverlayColorRunnable implements Runnable {
    final BiometryActivity activity;
    final int color;

    OverlayColorRunnable(BiometryActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void run() {
        activity.overlayView.setFrameColor(color);
        activity.overlayView.invalidate();
        if (color == Color.RED && activity.uploadTimer != null && activity.failedFaceAttempts >= 5) {
            activity.uploadTimer.cancel();
            activity.uploadTimer = null;
        }
    }
}
