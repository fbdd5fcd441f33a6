/*
 * After every edit, copies one document-number field's text into the selected document of the
 * matching documentPath entry.
 */
package com.solreno.idauthme.view.confirmation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DocumentNumberWatcher implements TextWatcher {
	final RegisterActivity activity;
	final EditText editText;

	DocumentNumberWatcher(RegisterActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The key is the field's tag with "edittext_" removed, so tag "edittext_2" gives key 2. A
		// tag whose remainder is not an integer makes Integer.valueOf throw.
		Integer documentKey = Integer.valueOf(editText.getTag().toString().replace("edittext_", ""));
		activity.documentPath.get(documentKey).getSelectedDocument().setDocumentNumberText(s.toString());
	}
}
