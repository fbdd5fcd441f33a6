/*
 * Countdown that uploads a captured face image when it ends, provided the match still holds. It
 * keeps the session token seen at the start and the frame bytes; onFinish then shows a success
 * message, shows the overlay and calls uploadFace.
 */
package com.solreno.idauthme.view.biometry;

import android.os.CountDownTimer;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;

class FaceSuccessTimer extends CountDownTimer {
    final BiometryActivity activity;
    final String expectedToken;
    final byte[] data;

    FaceSuccessTimer(BiometryActivity host, long countDownTime, long tickTime, String expectedToken, byte[] data) {
        super(countDownTime, tickTime);
        activity = host;
        this.expectedToken = expectedToken;
        this.data = data;
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Only continue if the session token instance has not been replaced since the timer started
        if (activity.faceMatched && expectedToken == activity.sessionUuid) {
            activity.showMessage(activity.getString(R.string.face_detection_succeeded), FancyToast.SUCCESS);
            activity.setOverlayVisible(true);
            activity.uploadFace(data);
        }
    }
}
