/*
 * Opens the privacy policy dialog when the terms text on the registration screen is tapped, but
 * only while the network is reachable; offline it shows the internet-connection warning toast
 * instead.
 */
package com.solreno.idauthme.view.confirmation;

import android.app.Dialog;
import android.view.View;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.view.widgets.PrivacyPolicyDialog;

/**
 * Logic part for handling clicks on TOS TextView
 */
class TosClickListener implements View.OnClickListener {

  final RegisterActivity activity;

  TosClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    if (ActivityNavigator.isNetworkAvailable(activity)) {
      Dialog dialog = new PrivacyPolicyDialog(activity);
      // A tap outside the dialog dismisses it.
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();

    } else {
      activity.showMessage(activity.getString(R.string.internet_connection), FancyToast.WARNING);
    }
  }
}
