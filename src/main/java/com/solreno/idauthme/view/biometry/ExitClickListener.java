/*
 * Dialog button handler that ends the session: it clears the company and URL token in the
 * UserSession singleton, then navigates to ConfirmationActivity.
 */
package com.solreno.idauthme.view.biometry;

import android.content.DialogInterface;

import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;

class ExitClickListener implements DialogInterface.OnClickListener {
    final BiometryActivity activity;

    ExitClickListener(BiometryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        UserSession.getInstance().setCompany(null);
        UserSession.getInstance().setUrlToken(null);
        // This runs after both session fields are cleared, so ConfirmationActivity sees them as
        // null.
        ActivityNavigator.navigate(activity, ConfirmationActivity.class, true, null);
    }
}
