package com.solreno.idauthme.view.biometry;

import android.util.Log;

import c.P;

import com.solreno.idauthme.utils.ActivityNavigator;

/**
 * counts is a one-element array, so callbacks sharing it keep one running tally of finished
 * uploads.
 */
class ImageUploadCallback implements e.d_2<P> {
    final BiometryActivity activity;
    final int[] counts;
    final int total;

    ImageUploadCallback(BiometryActivity activity, int[] counts, int total) {
        this.activity = activity;
        this.counts = counts;
        this.total = total;
    }

    @Override
    public void a(e.b_2<P> call, e.u<P> response) {
        if (response.c()) {
            Log.d(BiometryActivity.TAG, "S3 Request " + counts[0] + " done! sz = " + total);
            counts[0]++;
            // Navigates only when the tally reaches total. The other branch does not count, so a
            // rejected upload keeps it short.
            if (counts[0] == total) {
                activity.hideProgress();
                ActivityNavigator.navigateTo(activity, ThankYouActivity.class, true, null);
            }
        } else {
            activity.hideProgress();
            activity.handleErrorResponse(response.b());
            Log.d(BiometryActivity.TAG, response.b().toString());
        }
    }

    @Override
    public void a(e.b_2<P> call, Throwable throwable) {
        activity.hideProgress();
        throwable.printStackTrace();
        activity.showMessage(throwable.getMessage(), b.g.a.a.a_2.b_4);
    }
}
