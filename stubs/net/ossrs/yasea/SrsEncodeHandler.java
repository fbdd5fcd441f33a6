/*
 * Stand-in for the yasea publisher's encode handler (not served): it reports encoder problems to
 * its listener on the main thread. Nothing is encoded in stubs/.
 */
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Looper;

public class SrsEncodeHandler {

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    private final SrsEncodeListener listener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        this.listener = listener;
    }

    void notifyEncodeIllegalArgumentException(final IllegalArgumentException e) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEncodeIllegalArgumentException(e));
    }
}
