/*
 * Dialog button handler that closes the dialog and then calls registerToken on the activity that
 * owns it.
 */
package com.solreno.idauthme.view.biometry;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final BiometryActivity activity;

    CancelClickListener(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.registerToken();
    }
}
