/*
 * Records a changed document choice and then has the registration screen rebuild its path list,
 * then its layout.
 */
package com.solreno.idauthme.view.confirmation;

import app.common.ui.listeners.DocumentSelectionListener;

import com.solreno.idauthme.data.models.Document;

class DocumentChangeHandler implements DocumentSelectionListener {
	final RegisterActivity activity;

	DocumentChangeHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDocumentChanged(Document document, Document selectedDocument) {
		// A null current selection always counts as a change. Otherwise equals decides, so picking
		// an equal document again does nothing.
		if (document.getSelectedDocument() == null || !document.getSelectedDocument().equals(selectedDocument)) {
			document.setSelectedDocument(selectedDocument);
			activity.populatePathList();
			activity.refreshLinearLayout();
		}
	}
}
