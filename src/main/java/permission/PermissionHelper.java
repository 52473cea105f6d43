/*
 * Drives the notification permission. request asks for POST_NOTIFICATIONS on API 33 and later.
 * handlePermissionsResult sends a refusal to the app's notification settings screen, and
 * handleActivityResult recognises the return from that screen. The two request codes keep the
 * permission dialog's answer apart from the settings screen's return.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the notification permission; a denial opens the app's notification settings.
 */
public class PermissionHelper {

    private static final int REQUEST_PERMISSION = 100;
    private static final int REQUEST_SETTINGS = 101;

    public static void request(Activity activity) {
        // Below API 33, posting notifications needs no runtime grant, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERMISSION);
        }
    }

    public static void handlePermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // An empty result array counts as a refusal, just like an explicit denial; results for
        // other request codes are ignored.
        if (requestCode == REQUEST_PERMISSION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivityForResult(intent, REQUEST_SETTINGS);
        }
    }

    /**
     * True when the result is the return from the notification settings opened here.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode) {
        // Whatever the user chose on that screen, only the request code is compared.
        return requestCode == REQUEST_SETTINGS;
    }
}
