/*
 * Stand-in for the RTMP handler of the yasea publisher (not served): it hands the publisher's
 * reports to the listener on the main thread. No RTMP connection is made anywhere in stubs/.
 * Listener calls: a(String) connecting, b(String) connected, a() video streaming, c() audio
 * streaming, d() stopped, b() disconnected, a/b/c(double) video bitrate, fps, audio bitrate, and
 * the four exceptions.
 */
package b.d.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketException;

public class c_2 {

    public interface a_2 {
        void a();

        void a(String msg);

        void b();

        void b(String msg);

        void c();

        void d();

        void a(double bitrate);

        void b(double fps);

        void c(double bitrate);

        void a(IOException e);

        void a(SocketException e);

        void a(IllegalStateException e);

        void a(IllegalArgumentException e);
    }

    private final a_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public c_2(a_2 listener) {
        this.listener = listener;
    }

    public void notifyRtmpConnecting(final String msg) {
        handler.post(() -> listener.a(msg));
    }

    public void notifyRtmpConnected(final String msg) {
        handler.post(() -> listener.b(msg));
    }

    public void notifyRtmpStopped() {
        handler.post(listener::d);
    }

    public void notifyRtmpIllegalArgumentException(final IllegalArgumentException e) {
        handler.post(() -> listener.a(e));
    }
}
