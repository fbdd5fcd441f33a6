/*
 * Runs on the UI thread after the last extra picture: shows the processing state, stops
 * publishing, removes the rectangle view from its parent, redraws the root layout and starts
 * uploading the extra images.
 */
package com.solreno.idauthme.view.biometry;

import android.view.ViewGroup;

import com.solreno.idauthme.R;

class StopRecordingTask implements Runnable {

    final ExtraImagesTimerTask task;

    StopRecordingTask(ExtraImagesTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showProcessing(task.activity.getString(R.string.done));
        task.activity.publisher.stopPublish();
        ((ViewGroup) task.activity.rectangleView.getParent()).removeView(task.activity.rectangleView);
        task.activity.rootLayout.invalidate();
        task.activity.uploadExtraImages();
    }
}
