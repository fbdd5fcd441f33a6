package com.solreno.idauthme.view.widgets;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.common.ui.listeners.DocumentSelectionListener;

import com.solreno.idauthme.data.models.Document;

/**
 * A spinner over the children of one document. It reports the child it shows to the listener, and
 * when it is built again it starts on the document's current selection, so it reports no other.
 */
public class DocumentSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    private final Document document;
    private final DocumentSelectionListener listener;

    public DocumentSpinner(Context context, Document document, DocumentSelectionListener listener) {
        super(context, MODE_DROPDOWN);
        this.document = document;
        this.listener = listener;
        setOnItemSelectedListener(this);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        Document selected = document.getSelectedDocument();
        for (int i = 0; selected != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == selected) {
                setSelection(i, false);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        listener.onDocumentChanged(document, (Document) getItemAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
