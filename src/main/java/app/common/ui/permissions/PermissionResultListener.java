/*
 * Turns a Dexter multi-permission report into calls on WelcomeActivity: one grant call when every
 * permission was granted, then one denial call for each refused permission. When Dexter asks for a
 * rationale, the request goes on without one.
 */
package app.common.ui.permissions;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solreno.idauthme.view.welcome.WelcomeActivity;

import java.util.List;

/**
 * Hands the outcome of the permission request to the welcome screen.
 */
public class PermissionResultListener implements MultiplePermissionsListener {

    private final WelcomeActivity activity;

    public PermissionResultListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Only the all-granted case calls onPermissionGranted, so a partial grant reaches the
        // activity only through the denial calls below.
        if (report.areAllPermissionsGranted()) {
            activity.onPermissionGranted();
        }
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            activity.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Dexter holds the request until the token is continued or cancelled, so the system prompt
        // appears right away with no explanation first.
        token.continuePermissionRequest();
    }
}
