package com.solreno.idauthme.view.biometry;

import android.hardware.Camera;

class FramePreviewCallback implements Camera.PreviewCallback {
    final BiometryActivity activity;
    final byte[] buffer;

    FramePreviewCallback(BiometryActivity activity, byte[] buffer) {
        this.activity = activity;
        this.buffer = buffer;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Before stopped, every frame goes to FaceDetectionTask. After that, busy == true lets one
        // frame through and false blocks the rest until focus re-arms it. Document frames go first,
        // extra-image frames once processingDocument is set.
        if (!activity.stopped) {
            activity.new FaceDetectionTask().execute(data);
        } else if (!activity.processingDocument && !activity.finishing && activity.busy != null && activity.busy) {
            activity.busy = false;
            activity.new ProcessDocumentImageTask().execute(data);
        } else if (activity.processingDocument && !activity.finishing && activity.busy != null && activity.busy) {
            activity.busy = false;
            activity.new ExtraImageTask().execute(data);
        }
        // Returns the buffer so the camera can fill it with a later frame.
        camera.addCallbackBuffer(buffer);
    }
}
