/*
 * Application setup: it installs multidex before the base context is used, loads the app settings
 * when the process starts, and passes each state-monitor change to the booster service instance if
 * one exists. Through AppInfoProvider it also supplies the app tag, the item list and the activity
 * list to the shared base classes.
 */
package com.fenvaro.volumebooster5;

import android.app.Activity;
import android.content.Context;

import com.fenvaro.volumebooster5.activity.MainActivity;
import com.fenvaro.volumebooster5.service.VbService;

import java.util.ArrayList;
import java.util.List;

import appinfo.AppInfoProvider;

import appbase.BaseApplication;

public class CooApplication extends BaseApplication implements AppInfoProvider {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before any class held in a secondary dex
        // file is loaded.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings.AppSettings.getInstance().load(this);
        monitor.StateMonitor.register(this, new monitor.StateMonitor.Callback() {
            @Override
            public void onChanged(boolean vibrate) {
                // With no service instance the changed value is dropped, because nothing here
                // stores it for later.
                if (VbService.getInstance() != null) {
                    if (vibrate) {
                        VbService.getInstance().activate();
                    } else {
                        VbService.getInstance().deactivate();
                    }
                }
            }
        });
    }

    @Override
    public String getAppTag() {
        return "VolumeBooster5";
    }

    @Override
    public List<appitem.AppItem> getAppItems() {
        return config.AppItemList.INSTANCE.getItems();
    }

    @Override
    public List<Class<? extends Activity>> getActivityList() {
        // The base list is copied first, so adding MainActivity does not change the list the
        // superclass returned.
        List<Class<? extends Activity>> list = new ArrayList<>(super.getActivityList());
        list.add(MainActivity.class);
        return list;
    }

}
