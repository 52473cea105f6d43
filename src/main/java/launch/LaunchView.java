/*
 * Splash text view built in code that shows the app name at 28 scaled pixels, centred both ways.
 */
package launch;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import volumebooster.sound.booster.R;

/**
 * The splash's view: the app's name in the middle.
 */
public class LaunchView extends TextView {

    public LaunchView(Context context) {
        super(context);
        setText(R.string.app_name);
        setTextSize(28);
        setGravity(Gravity.CENTER);
    }
}
