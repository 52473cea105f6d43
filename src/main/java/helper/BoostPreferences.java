/*
 * Reads and writes the boost percent under the key level in the private boost preferences file.
 * When nothing is stored the level is 0. apply writes asynchronously, but later reads in the same
 * process see the new value at once.
 */
package helper;

import android.content.Context;

/**
 * The saved boost level, in percent.
 */
public class BoostPreferences {

    public static int getBoostLevel(Context context) {
        return context.getSharedPreferences("boost", Context.MODE_PRIVATE).getInt("level", 0);
    }

    public static void setBoostLevel(Context context, int level) {
        context.getSharedPreferences("boost", Context.MODE_PRIVATE).edit().putInt("level", level).apply();
    }
}
