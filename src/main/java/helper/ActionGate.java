/*
 * Hook run before an action: run calls onProceed at once on the calling thread, so the action has
 * finished by the time run returns.
 */
package helper;

import android.app.Activity;

/**
 * Where an interstitial ad would show before an action; ads are stood in, so it proceeds.
 */
public class ActionGate {

    public interface Callback {
        void onProceed();
    }

    public static void run(Activity activity, Callback callback) {
        callback.onProceed();
    }
}
