/*
 * Logs every Dexter permission-request error under the Dexter tag, and does nothing else with it:
 * no retry, and nothing shown to the user.
 */
package app.common.ui.permissions;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class PermissionErrorListener implements PermissionRequestErrorListener {

    @Override
    public void onError(DexterError error) {
        Log.e("Dexter", "Permission request failed: " + error);
    }
}
