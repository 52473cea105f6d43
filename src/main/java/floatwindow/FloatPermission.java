/*
 * Singleton wrapper around the system overlay permission. isGranted asks Settings.canDrawOverlays.
 * request opens this app's overlay settings screen for a result, and the caller is expected to
 * check isGranted again when that result arrives.
 */
package floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay permission that the float option needs.
 */
public class FloatPermission {

    private static final FloatPermission INSTANCE = new FloatPermission();

    public static FloatPermission getInstance() {
        return INSTANCE;
    }

    public boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system's overlay screen for this app; the answer comes back with request code 1.
     */
    public void request(Activity activity) {
        // The package URI opens the page for this app alone rather than the list of all apps.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 1);
    }
}
