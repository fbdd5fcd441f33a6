/*
 * Dialog button handler that resets the activity's capture state and then shows its processing
 * indicator with an empty message.
 */
package com.solreno.idauthme.view.biometry;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    final BiometryActivity activity;

    ResetClickListener(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.resetCapture();
        activity.showProcessing("");
    }
}
