/*
 * Assigns the thirteen package-private view fields of RegisterActivity from its inflated layout
 * when ButterKnife.bind runs in onCreate. This has to happen first, since setupViews then loads
 * the logo into ivLogo and attaches listeners and adapters to tvTOS, the date spinners and
 * btnNextStep. Each field is looked up by its R.id and cast to the declared widget type.
 */
package com.solreno.idauthme.view.confirmation;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solreno.idauthme.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity activity;

  public RegisterActivity_ViewBinding(RegisterActivity activity, View source) {
    this.activity = activity;
    activity.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    // The layout id is lower-case scrollview while the field is scrollView; refreshLinearLayout
    // passes this view to invalidateViews after redrawing the document rows.
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    activity.tvTOS = Utils.findRequiredViewAsType(source, R.id.tvTOS, "field 'tvTOS'", TextView.class);
    activity.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    activity.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    activity.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    activity.etMobileNo = Utils.findRequiredViewAsType(source, R.id.etMobileNo, "field 'etMobileNo'", EditText.class);
    // yearSpinner gets its YYYY placeholder and year list in setupViews and monthSpinner gets a
    // DaySpinnerListener; isDateSelected reads the selections of all three spinners.
    activity.yearSpinner = Utils.findRequiredViewAsType(source, R.id.yearSpinner, "field 'yearSpinner'", Spinner.class);
    activity.monthSpinner = Utils.findRequiredViewAsType(source, R.id.monthSpinner, "field 'monthSpinner'", Spinner.class);
    activity.daySpinner = Utils.findRequiredViewAsType(source, R.id.daySpinner, "field 'daySpinner'", Spinner.class);
    activity.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btnNextStep, "field 'btnNextStep'", Button.class);
    activity.switchTOS = Utils.findRequiredViewAsType(source, R.id.switchTOS, "field 'switchTOS'", SwitchCompat.class);
    // additionalLayout is the container that addDocumentSpinner and addNumberField append to and
    // that refreshLinearLayout empties before redrawing.
    activity.additionalLayout = Utils.findRequiredViewAsType(source, R.id.additionalLayout, "field 'additionalLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    this.activity = null;
  }
}
