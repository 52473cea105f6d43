/*
 * Contract for the application class, so that screens can read its tag, its promoted apps and its
 * activity list through a cast of the application context.
 */
package appinfo;

import android.app.Activity;

import java.util.List;

import appitem.AppItem;

public interface AppInfoProvider {

    String getAppTag();

    List<AppItem> getAppItems();

    List<Class<? extends Activity>> getActivityList();
}
