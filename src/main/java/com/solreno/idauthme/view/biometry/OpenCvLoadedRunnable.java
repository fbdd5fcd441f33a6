/*
 * UI-thread action posted once OpenCV loads; it asks the activity to load its cascade.
 */
package com.solreno.idauthme.view.biometry;

class OpenCvLoadedRunnable implements Runnable {
    final OpenCvLoaderCallback host;

    OpenCvLoadedRunnable(OpenCvLoaderCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.loadCascade();
    }
}
