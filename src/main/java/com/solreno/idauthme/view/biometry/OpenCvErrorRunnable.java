/*
 * UI-thread action posted when OpenCV initialisation fails; it shows a short error toast on the
 * loader callback's activity.
 */
package com.solreno.idauthme.view.biometry;

import android.widget.Toast;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;

class OpenCvErrorRunnable implements Runnable {
    final OpenCvLoaderCallback host;

    OpenCvErrorRunnable(OpenCvLoaderCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        FancyToast.makeText(host.activity, host.activity.getString(R.string.opencv_load_error), Toast.LENGTH_SHORT, FancyToast.ERROR, false).show();
    }
}
