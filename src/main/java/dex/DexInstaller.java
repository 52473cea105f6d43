package dex;

import android.content.Context;

import androidx.multidex.MultiDex;

public class DexInstaller {

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
