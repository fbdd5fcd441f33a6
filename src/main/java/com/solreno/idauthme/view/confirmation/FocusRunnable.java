/*
 * Deferred task that invalidates the registration screen's additional layout and then moves input
 * focus to the given field.
 */
package com.solreno.idauthme.view.confirmation;

import android.widget.EditText;

class FocusRunnable implements Runnable {
	final RegisterActivity activity;
	final EditText editText;

	FocusRunnable(RegisterActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		activity.invalidateViews(activity.additionalLayout);
		editText.requestFocus();
	}
}
