/*
 * Stand-in for the yasea RTMP publisher (not served). It streams nothing: it keeps the publish
 * and encode state, applies the preview size and focus mode to the camera, starts its preview,
 * and reports through the handlers. An RTMP URL that is not rtmp://host/... is refused as the
 * real publisher would refuse it.
 */
package net.ossrs.yasea;

import android.hardware.Camera;
import android.net.Uri;

import com.github.faucamp.simplertmp.RtmpHandler;

import java.util.List;

public class SrsPublisher {

    private final SrsCameraView cameraView;
    private SrsEncodeHandler encodeHandler;
    private RtmpHandler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private int previewWidth, previewHeight, outputWidth, outputHeight, screenOrientation;
    private boolean hdMode, sendVideoOnly, publishing, encoding;

    public SrsPublisher(SrsCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
        encodeHandler = handler;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setOutputResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setVideoHDMode() {
        hdMode = true;
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void setSendVideoOnly(boolean videoOnly) {
        sendVideoOnly = videoOnly;
    }

    public SrsCameraView getCameraView() {
        return cameraView;
    }

    public int getCameraId() {
        return cameraView.getCameraId();
    }

    public void startCamera() {
        Camera camera = cameraView.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    public void startPublish(String rtmpUrl) {
        Uri uri = Uri.parse(rtmpUrl);
        if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null) {
            rtmpHandler.notifyRtmpIllegalArgumentException(new IllegalArgumentException("Not an RTMP url: " + rtmpUrl));
            return;
        }
        rtmpHandler.notifyRtmpConnecting("Connecting to " + rtmpUrl);
        startEncode();
        publishing = true;
        rtmpHandler.notifyRtmpConnected("Connected to " + rtmpUrl);
    }

    public void stopPublish() {
        if (publishing) {
            publishing = false;
            stopEncode();
            rtmpHandler.notifyRtmpStopped();
        }
    }

    public void startEncode() {
        if (outputWidth <= 0 || outputHeight <= 0) {
            encodeHandler.notifyEncodeIllegalArgumentException(new IllegalArgumentException("No output resolution"));
            return;
        }
        encoding = true;
    }

    public void stopEncode() {
        encoding = false;
    }

    /** Nothing is ever recorded here, so there is no recording to stop. */
    public void stopRecord() {
    }

    /** Nothing is ever recorded here, so there is no recording to resume. */
    public void resumeRecord() {
    }

    /** Focus has to be asked for frame by frame when the camera is in auto or macro mode. */
    public boolean shouldCallFocus() {
        String mode = cameraView.getCamera().getParameters().getFocusMode();
        return Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
    }

    /** Documents are close up: auto focus where the camera has it. */
    public void setDocumentFocus() {
        Camera camera = cameraView.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
    }
}
