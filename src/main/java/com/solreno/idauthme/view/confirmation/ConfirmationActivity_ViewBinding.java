package com.solreno.idauthme.view.confirmation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.solreno.idauthme.R;

/**
 * Assigns the three views from the layout to the activity's fields. Those fields are
 * package-private so this class can set them.
 */
public class ConfirmationActivity_ViewBinding implements Unbinder {
  private ConfirmationActivity activity;

  public ConfirmationActivity_ViewBinding(ConfirmationActivity activity, View source) {
    this.activity = activity;
    activity.etCompanyName = butterknife.a.a_2.b(source, R.id.etCompanyName, "field 'etCompanyName'", EditText.class);
    activity.etToken = butterknife.a.a_2.b(source, R.id.etToken, "field 'etToken'", EditText.class);
    activity.btnNextStep = butterknife.a.a_2.b(source, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
  }

}
