/*
 * Stand-in for the Android part of OpenCV: the base loader callback, which logs statuses that a
 * subclass leaves to it.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected final Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        Log.e("OpenCV", "OpenCV loader status " + status);
    }
}
