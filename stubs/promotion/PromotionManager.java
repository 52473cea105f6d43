// Stand-in for the maker's promotion service, which can't be had. Its app list is the
// application's own (AppInfoProvider.getAppItems); apps not saved before count as new; an update
// check opens the store page.
package promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import actions.AppActions;
import appinfo.AppInfoProvider;
import appitem.AppItem;

public class PromotionManager {

    private static boolean ready;
    private static ArrayList<PromotedApp> apps = new ArrayList<>();

    public static void setup(Context context, boolean debug) {
        ready = true;
    }

    public static void runOnReady(Context context, Runnable action) {
        if (ready) {
            action.run();
        }
    }

    public static void loadApps(Context context, AppListListener listener) {
        Set<String> saved = prefs(context).getStringSet("saved", new HashSet<>());
        ArrayList<PromotedApp> list = new ArrayList<>();
        for (AppItem item : ((AppInfoProvider) context.getApplicationContext()).getAppItems()) {
            list.add(new PromotedApp(item.packageName, !saved.contains(item.packageName)));
        }
        listener.onAppsLoaded(list);
    }

    public static void setApps(ArrayList<PromotedApp> appList) {
        apps = appList;
    }

    public static void saveApps(Context context) {
        Set<String> saved = new HashSet<>();
        for (PromotedApp app : apps) {
            saved.add(app.packageName);
        }
        prefs(context).edit().putStringSet("saved", saved).apply();
    }

    public static int getNewCount() {
        int count = 0;
        for (PromotedApp app : apps) {
            if (app.isNew) {
                count++;
            }
        }
        return count;
    }

    public static boolean isGiftHidden() {
        return apps.isEmpty();
    }

    public static void checkUpdate(Activity activity) {
        AppActions.rate(activity);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("promotion", Context.MODE_PRIVATE);
    }
}
