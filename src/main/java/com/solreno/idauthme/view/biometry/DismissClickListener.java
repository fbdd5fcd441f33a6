/*
 * Dialog button handler that only cancels the dialog it was clicked in and takes no further action
 * on the activity.
 */
package com.solreno.idauthme.view.biometry;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BiometryActivity activity;

    DismissClickListener(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
