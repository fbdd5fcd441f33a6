/*
 * Gates the registration submit button by checking three things in a fixed order: the terms
 * switch, the required fields, then the birth date. The first check that fails shows its error
 * toast instead of submitting.
 */
package com.solreno.idauthme.view.confirmation;

import android.view.View;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;

class ConfirmClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	ConfirmClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.switchTOS.isChecked()) {
			if (activity.areRequiredFieldsFilled()) {
				if (activity.isDateSelected()) {
					// Reached only when all three checks pass.
					activity.submitRegistration();
				} else {
					activity.showMessage(activity.getString(R.string.birthday_error), FancyToast.ERROR);
				}
			} else {
				activity.showMessage(activity.getString(R.string.empty_fields), FancyToast.ERROR);
			}
		} else {
			activity.showMessage(activity.getString(R.string.agree_tos), FancyToast.ERROR);
		}
	}
}
