/*
 * Window helpers for edge-to-edge screens. applyImmersive makes the status bar transparent and
 * sets the layout and icon flags. applyStatusBar does the same without drawing under the bar.
 * fitContent pads a view by the bar's height so content stays out from under it.
 */
package ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarHelper {

    /**
     * A transparent status bar; with fullScreen the content is laid out beneath it.
     */
    public static void applyImmersive(Activity activity, boolean fullScreen, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The flags replace the previous system UI visibility rather than adding to it: fullScreen
        // with dark icons gives LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR, and both false gives 0.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                (fullScreen ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0) | (darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
    }

    public static void applyStatusBar(Activity activity, boolean darkIcons) {
        applyImmersive(activity, false, darkIcons);
    }

    /**
     * Keeps the content clear of the status bar, on top of its own padding.
     */
    public static void fitContent(View content) {
        // Read once, outside the listener, so repeated inset passes add the inset to the original
        // padding instead of stacking it.
        int top = content.getPaddingTop();
        content.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), top + insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
            // Returning the insets unconsumed lets child views see them too.
            return insets;
        });
    }
}
