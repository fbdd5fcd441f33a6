/*
 * Stand-in for the yasea camera view (not served): a surface that gives the device camera,
 * opened on first use.
 */
package net.ossrs.yasea;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SrsCameraView extends SurfaceView {

    private final int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Camera getCamera() {
        if (camera == null) {
            camera = Camera.open(cameraId);
        }
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }
}
