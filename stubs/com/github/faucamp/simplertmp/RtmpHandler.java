/*
 * Stand-in for the RTMP handler of the yasea publisher (not served): it hands the publisher's
 * reports to the listener on the main thread. No RTMP connection is made anywhere in stubs/.
 */
package com.github.faucamp.simplertmp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class RtmpHandler {

    public interface RtmpListener {
        void onRtmpVideoStreaming();

        void onRtmpConnecting(String msg);

        void onRtmpDisconnected();

        void onRtmpConnected(String msg);

        void onRtmpAudioStreaming();

        void onRtmpStopped();

        void onRtmpVideoBitrateChanged(double bitrate);

        void onRtmpVideoFpsChanged(double fps);

        void onRtmpAudioBitrateChanged(double bitrate);

        void onRtmpIOException(IOException e);

        void onRtmpSocketException(SocketException e);

        void onRtmpIllegalStateException(IllegalStateException e);

        void onRtmpIllegalArgumentException(IllegalArgumentException e);
    }

    /**
     * This stub keeps a strong reference to the listener, unlike yasea, whose RtmpHandler holds it
     * through a WeakReference and drops a report once the listener is gone.
     */
    private final RtmpListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RtmpHandler(RtmpListener listener) {
        this.listener = listener;
    }

    public void notifyRtmpConnecting(final String msg) {
        handler.post(() -> listener.onRtmpConnecting(msg));
    }

    public void notifyRtmpConnected(final String msg) {
        handler.post(() -> listener.onRtmpConnected(msg));
    }

    public void notifyRtmpStopped() {
        handler.post(listener::onRtmpStopped);
    }

    public void notifyRtmpIllegalArgumentException(final IllegalArgumentException e) {
        handler.post(() -> listener.onRtmpIllegalArgumentException(e));
    }
}
