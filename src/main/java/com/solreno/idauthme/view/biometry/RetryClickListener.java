/*
 * Dialog button handler that asks the activity to finish and restart itself; the clicked dialog is
 * not closed here.
 */
package com.solreno.idauthme.view.biometry;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final BiometryActivity activity;

    RetryClickListener(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finishAndRestart();
    }
}
