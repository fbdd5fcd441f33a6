/*
 * UI-thread action that either shows the activity's spinner or sets it to GONE, so that when
 * hidden it takes no layout space.
 */
package com.solreno.idauthme.view.biometry;

import android.view.View;

class SpinnerVisibilityRunnable implements Runnable {
    final BiometryActivity activity;
    final boolean visible;

    SpinnerVisibilityRunnable(BiometryActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.spin_kit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
