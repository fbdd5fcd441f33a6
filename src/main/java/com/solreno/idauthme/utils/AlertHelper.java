package com.solreno.idauthme.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.solreno.idauthme.R;

public class AlertHelper {

    /**
     * Shows the message in a dialog whose OK button closes it.
     */
    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new CancelDialogListener())
                .show();
    }
}
