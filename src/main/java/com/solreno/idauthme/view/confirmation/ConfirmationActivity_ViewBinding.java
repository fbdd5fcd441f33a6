/*
 * Fills the activity's three package-private view fields from the inflated layout when
 * ButterKnife.bind runs in onCreate, before setupViews attaches the click listener to btnNextStep.
 * Each lookup throws if the id is missing or has another widget type.
 */
package com.solreno.idauthme.view.confirmation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solreno.idauthme.R;

public class ConfirmationActivity_ViewBinding implements Unbinder {
  private ConfirmationActivity activity;

  public ConfirmationActivity_ViewBinding(ConfirmationActivity activity, View source) {
    this.activity = activity;
    activity.etCompanyName = Utils.findRequiredViewAsType(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    activity.etToken = Utils.findRequiredViewAsType(source, R.id.etToken, "field 'etToken'", EditText.class);
    activity.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
  }

  @Override
  public void unbind() {
    // Only drops the reference to the activity; the view fields already set on the activity keep
    // their values.
    this.activity = null;
  }
}
