/*
 * Autofocus result for the extra-image step: on success it sets the activity's busy flag to true,
 * but only if that flag is still null.
 */
package com.solreno.idauthme.view.biometry;

import android.hardware.Camera;

class SetupFocusCallback implements Camera.AutoFocusCallback {
    final ExtraImagesTimerTask owner;

    SetupFocusCallback(ExtraImagesTimerTask host) {
        this.owner = host;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success && owner.activity.busy == null) {
            owner.activity.busy = true;
        }
    }
}
