/*
 * Restarts capture on the activity by reattaching the preview callback, reinitialising OpenCV and
 * then starting the ticker, in that order.
 */
package com.solreno.idauthme.view.biometry;

class RestartRunnable implements Runnable {
    final BiometryActivity activity;

    RestartRunnable(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupPreviewCallback();
        activity.initOpenCv();
        activity.startTicker();
    }
}
