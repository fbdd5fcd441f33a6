/*
 * Gates the confirmation button: a click starts initialization only when both the company and
 * token fields have text and the network is reachable, and otherwise shows an error or warning
 * toast. The performClick in onCreate, fed by intent extras, goes through these same checks.
 */
package com.solreno.idauthme.view.confirmation;

import android.view.View;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.utils.EditTextUtils;

class ConfirmationClickListener implements View.OnClickListener {

    final ConfirmationActivity activity;

    ConfirmationClickListener(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        if (EditTextUtils.isEmpty(activity.etCompanyName) || EditTextUtils.isEmpty(activity.etToken)) {
            activity.showMessage(activity.getString(R.string.empty_fields), FancyToast.ERROR);

        } else if (ActivityNavigator.isNetworkAvailable(activity)) {
            // startInitialization checks the network a second time before it shows the progress
            // dialog and enqueues the call.
            activity.startInitialization();
        } else {
            activity.showMessage(activity.getString(R.string.internet_connection), FancyToast.WARNING);
        }
    }
}
