/*
 * Autofocus result for the document step: on success it sets the activity's busy flag to true, but
 * only while that flag is still null.
 */
package com.solreno.idauthme.view.biometry;

import android.hardware.Camera;

class DocumentFocusCallback implements Camera.AutoFocusCallback {
    final DocumentFocusTimerTask owner;

    DocumentFocusCallback(DocumentFocusTimerTask host) {
        this.owner = host;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success && owner.activity.busy == null) {
            owner.activity.busy = true;
        }
    }
}
