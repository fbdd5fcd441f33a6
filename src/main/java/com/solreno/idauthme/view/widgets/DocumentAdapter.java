/*
 * Feeds a spinner-style list with the children of one Document, and replaces each row's text with
 * that child's label, both in the shown view and in the drop-down view.
 */
package com.solreno.idauthme.view.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solreno.idauthme.data.models.Document;

/**
 * Offers the children of a document, each row showing the child's label.
 */
public class DocumentAdapter extends ArrayAdapter<Document> {

    public DocumentAdapter(Context context, int resource, Document document) {
        super(context, resource, document.getChildren());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both views go through label, so the closed widget and its open list show the same text
        // instead of ArrayAdapter's own text for the item.
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The row's root view must be a TextView, so the layout resource given to the constructor has
     * to be one.
     */
    private View label(View row, int position) {
        ((TextView) row).setText(getItem(position).getLabel());
        return row;
    }
}
