/*
 * Runnable posted to the UI thread to restart face detection for the next document.
 */
package com.solreno.idauthme.view.biometry;

class NextDocumentTask implements Runnable {

    final ExtraImagesTimerTask task;

    NextDocumentTask(ExtraImagesTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.startFaceDetection();
    }
}
