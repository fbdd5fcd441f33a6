/*
 * Response handler for image uploads: each success increments a shared counter, and the response
 * that brings the counter to total hides the progress indicator and opens ThankYouActivity. An
 * error response or a network failure hides progress and reports the problem.
 */
package com.solreno.idauthme.view.biometry;

import android.util.Log;

import okhttp3.ResponseBody;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.utils.ActivityNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ImageUploadCallback implements Callback<ResponseBody> {
    final BiometryActivity activity;
    /**
     * A one-element array, so every callback built with the same array increments one counter; for
     * example, with total 3, the third success moves it from 2 to 3 and finishes.
     */
    final int[] counts;
    final int total;

    ImageUploadCallback(BiometryActivity activity, int[] counts, int total) {
        this.activity = activity;
        this.counts = counts;
        this.total = total;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            Log.d(BiometryActivity.TAG, "S3 Request " + counts[0] + " done! sz = " + total);
            counts[0]++;
            if (counts[0] == total) {
                activity.hideProgress();
                ActivityNavigator.navigate(activity, ThankYouActivity.class, true, null);
            }
        } else {
            activity.hideProgress();
            activity.handleErrorResponse(response.errorBody());
            Log.d(BiometryActivity.TAG, response.errorBody().toString());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        activity.hideProgress();
        throwable.printStackTrace();
        activity.showMessage(throwable.getMessage(), FancyToast.ERROR);
    }
}
