/*
 * Singleton that holds three boolean options in public fields. load copies them from the settings
 * preferences file, and each setter updates its field and writes the same key. Memory and storage
 * therefore match as long as every write goes through a setter. Each field is false before load
 * and whenever its key is missing.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's options, read once by load and written through by each setter.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    /**
     * Assigning these fields directly changes memory only; the next load brings back the stored
     * value.
     */
    public boolean vibrationEnabled;
    public boolean volumeKeyEnabled;
    public boolean floatEnabled;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Overwrites all three fields, so any direct assignment made since the last setter call is
     * lost.
     */
    public void load(Context context) {
        SharedPreferences prefs = prefs(context);
        vibrationEnabled = prefs.getBoolean("vibration", false);
        volumeKeyEnabled = prefs.getBoolean("volume_key", false);
        floatEnabled = prefs.getBoolean("float", false);
    }

    public void setVibrationEnabled(Context context, boolean enabled) {
        vibrationEnabled = enabled;
        // apply writes asynchronously, but a later load in the same process already sees the new
        // value.
        prefs(context).edit().putBoolean("vibration", enabled).apply();
    }

    public void setVolumeKeyEnabled(Context context, boolean enabled) {
        volumeKeyEnabled = enabled;
        prefs(context).edit().putBoolean("volume_key", enabled).apply();
    }

    public void setFloatEnabled(Context context, boolean enabled) {
        floatEnabled = enabled;
        prefs(context).edit().putBoolean("float", enabled).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // A single private file named settings, kept apart from the boost file.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
