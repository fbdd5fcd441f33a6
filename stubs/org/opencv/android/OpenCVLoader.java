/*
 * Stand-in for the Android part of OpenCV: initDebug loads the desktop OpenCV natives that the
 * openpnp package ships for this machine.
 */
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
