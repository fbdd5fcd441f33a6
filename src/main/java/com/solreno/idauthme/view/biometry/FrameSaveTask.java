/*
 * Runnable that hands one frame's bytes from a FaceDetectionTask to the activity's upload
 * countdown, together with the activity's session UUID.
 */
package com.solreno.idauthme.view.biometry;

class FrameSaveTask implements Runnable {

    final BiometryActivity.FaceDetectionTask owner;
    final byte[] data;

    FrameSaveTask(BiometryActivity.FaceDetectionTask owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.activity.startUploadCountdown(owner.activity.sessionUuid, data);
    }
}
