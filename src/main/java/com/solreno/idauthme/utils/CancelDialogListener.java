/*
 * Dialog button listener that cancels the dialog, whichever button was pressed.
 */
package com.solreno.idauthme.utils;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
