/*
 * Two helpers for screens. One starts an activity from another, optionally with extras, and
 * optionally finishes the caller. The other reports whether a connected network is present.
 */
package com.solreno.idauthme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class ActivityNavigator {

    /**
     * Opens the screen, passing the extras when there are any, and closes the current one when
     * asked to.
     */
    public static void navigate(Activity from, Class<?> to, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The new screen starts before the caller finishes, so the caller is still alive when it
        // launches the intent. Finishing only keeps Back from returning to it.
        from.startActivity(intent);
        if (finishCurrent) {
            from.finish();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no connectivity service or no active network, the device counts as
        // offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
