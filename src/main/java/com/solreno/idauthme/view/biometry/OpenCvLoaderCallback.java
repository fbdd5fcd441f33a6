/*
 * Receives the OpenCV manager's connection status and, on success or on failed initialisation,
 * posts the matching runnable to the activity's UI thread, because both runnables touch the
 * activity or show a toast.
 */
package com.solreno.idauthme.view.biometry;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;

class OpenCvLoaderCallback extends BaseLoaderCallback {
    final BiometryActivity activity;

    OpenCvLoaderCallback(BiometryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onManagerConnected(int status) {
        switch (status) {
            case LoaderCallbackInterface.SUCCESS:
                activity.runOnUiThread(new OpenCvLoadedRunnable(this));
                break;
            case LoaderCallbackInterface.INIT_FAILED:
                activity.runOnUiThread(new OpenCvErrorRunnable(this));
                break;
            default:
                // Other statuses fall back to the base callback's default handling.
                super.onManagerConnected(status);
                break;
        }
    }
}
