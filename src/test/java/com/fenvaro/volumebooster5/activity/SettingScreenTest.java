/*
 * Robolectric tests for the settings and pay screens. Each test opens a fresh screen, clicks rows
 * by id, and then checks the row's selected state, the AppSettings singleton and its stored
 * preferences, or the intent the click launched as captured by the shadow activity.
 */
package com.fenvaro.volumebooster5.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import settings.AppSettings;

import volumebooster.sound.booster.R;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance();

    private static SettingActivity open() {
        // setup drives create, start and resume before the screen is returned.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing, which suits the toggles whose result is ignored.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void togglesAreStored() {
        SettingActivity screen = open();
        click(screen, R.id.item_vibration);
        click(screen, R.id.item_volume);
        assertTrue(screen.findViewById(R.id.item_vibration).isSelected());
        // Clearing the in-memory flag and rerunning the application's onCreate is expected to
        // reload both options from preferences, which shows that the clicks were stored.
        settings.vibrationEnabled = false;
        app.onCreate();
        assertTrue(settings.vibrationEnabled && settings.volumeKeyEnabled);
        // A second click on the volume row turns it off in both the view and the setting.
        click(screen, R.id.item_volume);
        assertFalse(screen.findViewById(R.id.item_volume).isSelected() || settings.volumeKeyEnabled);
    }

    @Test
    public void floatNeedsOverlayPermission() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = controller.get();
        View item = screen.findViewById(R.id.item_float);
        item.performClick();
        // Without overlay permission, the row stays off and the click opens the overlay settings
        // instead.
        assertFalse(item.isSelected());
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Request code 1 is the one FloatPermission.request uses, and the URI names this app's
        // package.
        assertEquals(1, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:volumebooster.sound.booster", request.intent.getDataString());
        // Returning while permission is still missing keeps the row off; once the shadow reports
        // the permission granted, the same return turns the row on and stores the option.
        shadowOf(screen).receiveResult(request.intent, 0, null);
        assertFalse(item.isSelected());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(request.intent, 0, null);
        assertTrue(item.isSelected() && settings.floatEnabled);

        ShadowSettings.setCanDrawOverlays(false);
        // Revoking the permission and then pausing and resuming is expected to turn the option off
        // again, so the screen checks the permission again on resume.
        controller.pause().resume();
        assertFalse(item.isSelected() || settings.floatEnabled);
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity screen = open();
        // The version label is V followed by the package's version name.
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        String store = "market://details?id=volumebooster.sound.booster";
        assertEquals(store, click(screen, R.id.item_rate).getDataString());
        // Rate and update are expected to open the same store page.
        assertEquals(store, click(screen, R.id.item_update).getDataString());
        // The share row launches a chooser, so the send intent sits inside the chooser's
        // EXTRA_INTENT extra.
        Intent share = click(screen, R.id.item_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(PrivacyActivity.class.getName(), click(screen, R.id.item_privacy).getComponent().getClassName());
        assertEquals(PayActivity.class.getName(), click(screen, R.id.item_pro).getComponent().getClassName());
        // The feedback intent's subject extra is expected to carry the application's tag.
        assertEquals("VolumeBooster5", click(screen, R.id.item_feedback).getStringExtra("subject"));
        String gift = GiftWithGameActivity.class.getName();
        assertEquals(gift, click(screen, R.id.item_gift).getComponent().getClassName());
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        // Child 2 is the gift button and child 0 the back button, in the order CooToolbar adds
        // them; the back button is expected to finish the screen.
        toolbar.getChildAt(2).performClick();
        assertEquals(gift, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        toolbar.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void promotedAppsBadge() {
        SettingActivity screen = open();
        // On the first open the badge shows the count of promoted apps, 2, and the gift row is
        // visible because the list is not empty.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_badge)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item_gift).getVisibility());
        // A second open is expected to hide the badge.
        assertEquals(View.GONE, open().findViewById(R.id.tv_badge).getVisibility());
    }

    @Test
    public void buyingAnswersUnpaid() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The purchase is expected to come back unpaid, so the screen shows the unpaid message.
        click(pay, R.id.btn_buy);
        assertEquals(app.getString(R.string.pay_unpaid), ((TextView) pay.findViewById(R.id.tv_pay_result)).getText().toString());
    }
}
