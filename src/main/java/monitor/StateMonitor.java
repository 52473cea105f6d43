/*
 * Registers a receiver for ringer-mode changes and reduces each change to a boolean: true only for
 * vibrate mode, false for normal mode, silent mode or a missing extra.
 */
package monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells its callback of each ringer-mode change: vibrate or not.
 */
public class StateMonitor {

    public interface Callback {
        void onChanged(boolean vibrate);
    }

    public static void register(Context context, final Callback callback) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the extra is absent; it matches no ringer mode and so
                // reads as not vibrating.
                int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                callback.onChanged(mode == AudioManager.RINGER_MODE_VIBRATE);
            }
        }, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }
}
