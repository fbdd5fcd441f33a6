/*
 * Click handler that discards the shared Retrofit client through nullifyClient before navigating
 * to ConfirmationActivity, passing true and null as the navigator's last two arguments.
 */
package com.solreno.idauthme.view.biometry;

import android.view.View;

import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.view.confirmation.ConfirmationActivity;

class ThankYouNextListener implements View.OnClickListener {

    final ThankYouActivity activity;

    ThankYouNextListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RetrofitClient.nullifyClient();
        ActivityNavigator.navigate(this.activity, ConfirmationActivity.class, true, null);
    }
}
