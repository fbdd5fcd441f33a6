/*
 * Stand-in for the yasea publisher's record handler (not served): it holds the record listener.
 * No recording is started in stubs/, so nothing is reported through it.
 */
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String path);

        void onRecordFinished(String path);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }

    final SrsRecordListener listener;

    public SrsRecordHandler(SrsRecordListener listener) {
        this.listener = listener;
    }
}
