/*
 * UI-thread action that rebuilds the rectangle overlay's paints with green brackets and the given
 * caption, then requests a redraw.
 */
package com.solreno.idauthme.view.biometry;

import android.graphics.Color;

class StatusTextRunnable implements Runnable {
    final BiometryActivity activity;
    final String text;

    StatusTextRunnable(BiometryActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.rectangleView.setup(Color.GREEN, text);
        activity.rectangleView.invalidate();
    }
}
