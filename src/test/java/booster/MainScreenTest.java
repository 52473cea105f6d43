/*
 * Robolectric tests that drive the main screen through its views, keys and broadcasts. They check
 * the results in the shadowed audio, notification and vibrator services, in preferences, and in
 * BoostController's static enhancer. Each test builds a fresh MainActivity through start. The
 * statics in BoostController and AppSettings outlive a single test, which is why boostOff releases
 * the enhancer after each one.
 */
package booster;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvaro.volumebooster5.CooApplication;
import com.fenvaro.volumebooster5.activity.LaunchActivity;
import com.fenvaro.volumebooster5.activity.MainActivity;
import com.fenvaro.volumebooster5.activity.PayActivity;
import com.fenvaro.volumebooster5.activity.SettingActivity;
import com.fenvaro.volumebooster5.service.VbService;

import helper.BoostPreferences;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import settings.AppSettings;

import volumebooster.sound.booster.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private MainActivity main;

    @After
    public void boostOff() {
        // Without this, an enhancer left enabled by one test would make the next test start with
        // boost already on.
        BoostController.setEnabled(false);
    }

    private void start() {
        // setup drives create, start and resume, so onInit has run and the screen is resumed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String click(int id) {
        main.findViewById(id).performClick();
        // Reads the activity the click launched; this throws if the click launched none.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling it delivers the broadcast before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appStartsThroughSplash() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Moves the clock past the splash's 1000 ms delay so the posted hand-off runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        CooApplication cooApp = (CooApplication) app;
        assertEquals("VolumeBooster5", cooApp.getAppTag());
        // Two items are expected, matching the two entries of AppItemList.
        assertEquals(2, cooApp.getAppItems().size());
        List<?> activities = cooApp.getActivityList();
        // The last entry of the activity list is expected to be the main screen.
        assertEquals(MainActivity.class, activities.get(activities.size() - 1));
    }

    @Test
    public void boostSwitchAndLevel() {
        // A stored 150 is out of range, and the screen is expected to show 100 on the bar and
        // write 100 back.
        BoostPreferences.setBoostLevel(app, 150);
        start();
        SeekBar bar = main.findViewById(R.id.sb_boost);
        assertEquals(100, bar.getProgress());
        assertEquals(100, BoostPreferences.getBoostLevel(app));
        // With boost off, the bar starts disabled.
        assertFalse(bar.isEnabled());
        main.findViewById(R.id.switch_boost).performClick();
        // Turning the switch on applies the corrected level: 1500 * 100 / 100 = 1500 mB.
        assertEquals(1500, BoostController.enhancer.getTargetGain(), 0);
        assertTrue(BoostController.enhancer.getEnabled() && bar.isEnabled());

        bar.setProgress(40);
        // setProgress alone does not call the stop-tracking callback, so the test calls it to
        // mimic lifting the finger. Then 40% gives 1500 * 40 / 100 = 600 mB, the label reads 40%
        // and 40 is saved.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(600, BoostController.enhancer.getTargetGain(), 0);
        assertEquals("40%", text(R.id.tv_boost_num));
        assertEquals(40, BoostPreferences.getBoostLevel(app));
        main.findViewById(R.id.switch_boost).performClick();
        // Switching off releases the enhancer and disables the bar again.
        assertFalse(BoostController.isEnabled() || bar.isEnabled());
    }

    @Test
    public void volumeBarAndKeys() {
        AppSettings.getInstance().setVolumeKeyEnabled(app, true);
        AppSettings.getInstance().setVibrationEnabled(app, true);
        start();
        SeekBar bar = main.findViewById(R.id.sb_volume);
        // A user change to 50% of the 15 music steps, 7.5, is expected to become 8. With vibration
        // on, the pattern's second entry, its first on-time, is expected to be 15 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals(8, audio.getStreamVolume(STREAM_MUSIC));
        assertEquals("50%", text(R.id.tv_volume_num));
        assertEquals(15, shadowOf(app.getSystemService(Vibrator.class)).getPattern()[1]);

        // With the volume-key option on, onKeyDown consumes the key even with a null event. One
        // step down leaves 7 of 15, shown as 7 * 100 / 15 = 46% with truncation.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertEquals("46%", text(R.id.tv_volume_num));
        // At the top and at the bottom, a further step is expected to leave the volume at 15 and
        // at 0.
        audio.setStreamVolume(STREAM_MUSIC, 15, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(15, audio.getStreamVolume(STREAM_MUSIC));
        audio.setStreamVolume(STREAM_MUSIC, 0, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0, audio.getStreamVolume(STREAM_MUSIC));

        // Once the option is off, onKeyDown returns false and the key is left to the system.
        AppSettings.getInstance().setVolumeKeyEnabled(app, false);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void screenFollowsSystem() {
        AppSettings.getInstance().setVolumeKeyEnabled(app, true);
        start();
        // The volume-changed action and its stream-type extra, spelled out as strings and set to
        // the music stream.
        Intent musicChanged = new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", STREAM_MUSIC);
        audio.setStreamVolume(STREAM_MUSIC, 9, 0);
        // Key up takes the volume from 9 to 10 steps, shown as 66%.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        audio.setStreamVolume(STREAM_MUSIC, 6, 0);
        // The text is expected to stay at 66%: neither the music broadcast right after the key
        // press nor the broadcast for the ring stream changes it.
        broadcast(musicChanged);
        broadcast(new Intent(musicChanged).putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", STREAM_RING));
        assertEquals("66%", text(R.id.tv_volume_num));
        audio.setStreamVolume(STREAM_MUSIC, 15, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        SeekBar bar = main.findViewById(R.id.sb_volume);
        // The bar is dragged to 50%; a music broadcast at 6 steps while the finger is down must
        // not move the text.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        audio.setStreamVolume(STREAM_MUSIC, 6, 0);
        broadcast(musicChanged);
        assertEquals("50%", text(R.id.tv_volume_num));
        // After the finger lifts, the next broadcast is followed: 6 * 100 / 15 = 40%.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        broadcast(musicChanged);
        assertEquals("40%", text(R.id.tv_volume_num));
        audio.setStreamVolume(STREAM_MUSIC, 3, 0);
        // A headset plug also rereads the volume: 3 steps give 3 * 100 / 15 = 20%.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        assertEquals("20%", text(R.id.tv_volume_num));

        ColorDrawable dim = (ColorDrawable) main.findViewById(R.id.container).getBackground();
        // The recent-apps reason is expected to set the container's colour to 0x99000000, and the
        // home reason to set it back to 0.
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        assertEquals(0x99000000, dim.getColor());
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals(0, dim.getColor());
    }

    @Test
    public void serviceFollowsRingerAndCloses() {
        start();
        // The screen started VbService; building a controller from that intent and creating it
        // posts the one ongoing notification.
        Intent service = shadowOf(app).getNextStartedService();
        ServiceController<VbService> controller = Robolectric.buildService(VbService.class, service).create();
        assertEquals(1, shadowOf(notifications).size());
        BoostPreferences.setBoostLevel(app, 70);
        // Ringer mode 1 is vibrate and is expected to turn boost on, enable the bar and move it to
        // the saved 70; mode 2, normal, turns boost off.
        broadcast(new Intent(RINGER_MODE_CHANGED_ACTION).putExtra(EXTRA_RINGER_MODE, 1));
        SeekBar bar = main.findViewById(R.id.sb_boost);
        assertTrue(bar.isEnabled());
        assertEquals(70, bar.getProgress());
        broadcast(new Intent(RINGER_MODE_CHANGED_ACTION).putExtra(EXTRA_RINGER_MODE, 2));
        assertFalse(bar.isEnabled());

        // Boost is switched on directly so the test can check that closing turns it off.
        BoostController.setEnabled(true);
        // A long press on the exit icon asks for confirmation; confirming runs the service's close
        // path once the looper idles.
        main.findViewById(R.id.iv_exit).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BoostController.isEnabled());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf() && main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        // A MainActivity built from the intent launched on exit is expected to finish at once,
        // through BaseActivity's exit check.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).create().get().isFinishing());
        // Destroying the controller unregisters the close receiver and clears the static instance.
        controller.destroy();
    }

    @Test
    public void tapsAndIcons() {
        start();
        // Tapping the empty container is expected to send the task to the back without dimming the
        // screen.
        main.findViewById(R.id.container).performClick();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertEquals(0, ((ColorDrawable) main.findViewById(R.id.container).getBackground()).getColor());
        assertEquals(SettingActivity.class.getName(), click(R.id.iv_setting));
        assertEquals(PayActivity.class.getName(), click(R.id.iv_pro));
        // Gaining window focus is expected to show the ad layout.
        main.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_layout).getVisibility());
        // A plain click on exit finishes the screen at once, with no confirmation.
        main.findViewById(R.id.iv_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationPermission() {
        start();
        // Starting the screen is expected to have asked for the notification permission.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals("android.permission.POST_NOTIFICATIONS", asked[0]);
        // Clearing earlier launches makes the next check see only what the permission results
        // open.
        shadowOf(main).clearNextStartedActivities();
        // 100 is PermissionHelper's request code. Result 0 means granted and opens nothing; -1
        // means denied and opens the app's notification settings.
        main.onRequestPermissionsResult(100, asked, new int[]{0});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(100, asked, new int[]{-1});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // A live service is needed so that the return from settings has a notification to repost.
        ServiceController<VbService> controller = Robolectric.buildService(VbService.class).create();
        notifications.cancelAll();
        // Returning from the settings screen is expected to post the notification again.
        shadowOf(main).receiveResult(settings, 0, null);
        assertEquals(1, shadowOf(notifications).size());
        controller.destroy();
    }
}
