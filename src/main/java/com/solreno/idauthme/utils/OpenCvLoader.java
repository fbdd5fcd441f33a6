package com.solreno.idauthme.utils;

import android.content.Context;
import android.util.Log;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class OpenCvLoader {

    /**
     * Loads the OpenCV library bundled with the app and answers the callback with SUCCESS, or
     * INIT_FAILED when it cannot be loaded.
     */
    public void load(Context context, BaseLoaderCallback callback) {
        boolean loaded;
        try {
            loaded = OpenCVLoader.initDebug();
        } catch (Throwable t) {
            Log.e("OpenCvLoader", "OpenCV failed to load", t);
            loaded = false;
        }
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
    }
}
