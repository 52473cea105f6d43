/*
 * Service that holds the boost state for the app. activate and deactivate switch BoostController
 * and broadcast so that screens refresh their switch. onCreate posts a low-importance ongoing
 * notification and listens for a close broadcast. The close path turns boost off, tells screens to
 * exit and stops the service. The static instance is set only between onCreate and onDestroy, and
 * the binder carries no methods of its own.
 */
package com.fenvaro.volumebooster5.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import booster.BoostController;

import helper.BoostPreferences;

import volumebooster.sound.booster.R;

/**
 * Started and bound by MainActivity; turns boost on and off for the ringer-mode monitor, keeps an
 * ongoing notification and closes the app on NOTIFY_CLOSE_ACTION.
 */
public class VbService extends Service {

    /**
     * A fixed id, so each repost replaces the same notification and onDestroy can cancel it.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set in onCreate and cleared in onDestroy; callers must allow for null.
     */
    private static VbService instance;

    public static VbService getInstance() {
        return instance;
    }

    /**
     * Boost is switched off first, then open screens are told to exit, and the service stops last.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deactivate();
            sendBroadcast(new Intent("volumebooster.sound.booster.MAIN_EXIT_ACTION"));
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(closeReceiver, new IntentFilter("volumebooster.sound.booster.NOTIFY_CLOSE_ACTION"));
        // Reuses onPermissionChanged, which builds both the channel and the notification, to post
        // the first notification.
        onPermissionChanged();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        unregisterReceiver(closeReceiver);
        // The notification is ongoing and cannot be swiped away, so the service removes it here.
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }

    public void activate() {
        BoostController.setEnabled(true);
        sendBroadcast(new Intent("volumebooster.sound.booster.UPDATE_SWITCH_ACTION"));
        // The extra is the saved percent, for example 70 after a level of 70 was stored, so
        // screens can move their bar.
        sendBroadcast(new Intent("volumebooster.sound.booster.NOTIFY_LEVEL_ACTION")
                .putExtra("level", BoostPreferences.getBoostLevel(this)));
    }

    public void deactivate() {
        BoostController.setEnabled(false);
        // No level broadcast is sent here, since there is no gain to show.
        sendBroadcast(new Intent("volumebooster.sound.booster.UPDATE_SWITCH_ACTION"));
    }

    /**
     * Posts the ongoing notification again, e.g. once notifications have been allowed.
     */
    public void onPermissionChanged() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists is allowed, so this can run on every call;
        // the id "boost" must match the builder's channel.
        manager.createNotificationChannel(new NotificationChannel("boost", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW));
        manager.notify(NOTIFICATION_ID, new Notification.Builder(this, "boost")
                .setSmallIcon(R.drawable.drawable_launcher2)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build());
    }
}
