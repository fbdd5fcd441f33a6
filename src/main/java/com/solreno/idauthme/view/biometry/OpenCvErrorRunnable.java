package com.solreno.idauthme.view.biometry;

import com.solreno.idauthme.R;

class OpenCvErrorRunnable implements Runnable {
    final OpenCvLoaderCallback host;

    OpenCvErrorRunnable(OpenCvLoaderCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Only a message is shown. The OpenCV load is not retried here.
        b.g.a.a.a_2.a(host.activity, host.activity.getString(R.string.opencv_load_error), 0, b.g.a.a.a_2.b_4, false).show();
    }
}
