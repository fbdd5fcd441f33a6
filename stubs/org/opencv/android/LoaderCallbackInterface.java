/*
 * Stand-in for the Android part of OpenCV (its natives run only on Android): the loader's
 * status codes and callback.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {

    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
