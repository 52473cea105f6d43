/*
 * Splash template. onCreate sets the subclass's layout unless it returns 0, then posts a
 * one-second task on the main looper. That task opens the subclass's main activity and finishes
 * the splash, so pressing back from the main screen does not return here.
 */
package splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Splash: shows its layout, if any, then after a short delay opens the main activity and finishes.
 */
public abstract class BaseLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLaunchLayoutId() != 0) {
            setContentView(getLaunchLayoutId());
        }
        // The task runs on the UI thread after 1000 ms; tests advance the main looper by one
        // second to fire it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, getMainActivityClass()));
            finish();
        }, 1000);
    }

    protected abstract int getLaunchLayoutId();

    protected abstract Class getMainActivityClass();
}
