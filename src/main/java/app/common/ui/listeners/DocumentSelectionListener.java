package app.common.ui.listeners;

import com.solreno.idauthme.data.models.Document;

/**
 * Told when the user chooses selectedDocument among the children of document.
 */
public interface DocumentSelectionListener {

    void onDocumentChanged(Document document, Document selectedDocument);
}
