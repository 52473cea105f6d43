/*
 * Static switch for the system-wide loudness boost. setEnabled creates or releases a single shared
 * enhancer. applyLevel turns a percent into a gain, and the saved level is read from
 * BoostPreferences through the application instance.
 */
package booster;

import android.media.audiofx.LoudnessEnhancer;

import appbase.BaseApplication;

import helper.BoostPreferences;

/**
 * Boost is a LoudnessEnhancer on the output mix (session 0), alive only while boost is on.
 */
public class BoostController {

    // 100% boost is 15 dB of gain
    private static final int MAX_GAIN_MB = 1500;

    /**
     * Package-visible so tests can read its gain; it is null whenever boost is off.
     */
    static LoudnessEnhancer enhancer;

    public static boolean isEnabled() {
        return enhancer != null && enhancer.getEnabled();
    }

    public static void setEnabled(boolean enable) {
        if (enable) {
            if (enhancer == null) {
                enhancer = new LoudnessEnhancer(0);
            }
            // The saved level is applied before the effect is enabled, so boost starts at the
            // stored strength.
            applyLevel(BoostPreferences.getBoostLevel(BaseApplication.getInstance()));
            enhancer.setEnabled(true);
        } else if (enhancer != null) {
            enhancer.setEnabled(false);
            // Releasing and clearing the field means the next enable builds a fresh enhancer.
            enhancer.release();
            enhancer = null;
        }
    }

    public static void applyLevel(int percent) {
        if (enhancer != null) {
            // The gain scales linearly in millibels: 40% gives 1500 * 40 / 100 = 600 mB and 1%
            // gives 15 mB. Nothing happens while boost is off.
            enhancer.setTargetGain(MAX_GAIN_MB * percent / 100);
        }
    }

    public static void saveLevel(int percent) {
        // This only stores the level; the current gain changes only through applyLevel.
        BoostPreferences.setBoostLevel(BaseApplication.getInstance(), percent);
    }
}
