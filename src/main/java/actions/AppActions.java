/*
 * Static helpers that hand work to other apps through intents: opening this app's store page,
 * sharing text through the system chooser, and deciding from the application's promoted-app list
 * whether the gift screen is offered.
 */
package actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import appinfo.AppInfoProvider;

public class AppActions {

    /**
     * Opens this app's page in the store.
     */
    public static void rate(Context context) {
        // The market scheme carries this package's name, so the store opens on this app's own
        // listing; if no app handles the scheme, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void share(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        // The title is used both as the subject extra and as the chooser's heading.
        context.startActivity(Intent.createChooser(send, title));
    }

    /**
     * The gift screen is offered while the app has apps to promote.
     */
    public static boolean isGiftEnabled(Context context) {
        // The application object must implement AppInfoProvider or this cast throws; an empty item
        // list turns the gift off.
        return !((AppInfoProvider) context.getApplicationContext()).getAppItems().isEmpty();
    }
}
