/*
 * Settings screen. Its rows toggle vibration, volume-key handling and a floating window, and link
 * to rating, feedback, gifts, update check, privacy, purchase and sharing. Each toggle row keeps
 * its on/off look in the view's selected state and writes the same value to AppSettings, so every
 * click flips from the row's current selection. The floating-window option is tied to the overlay
 * permission: it is switched off on resume when the permission is missing, and switched on when a
 * result with request code 1 finds it granted. Promoted-app data from PromotionManager sets the
 * badge count and whether the gift row is shown.
 */
package com.fenvaro.volumebooster5.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppTag;

import com.fenvaro.volumeboost.view.CooToolbar;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import activitybase.BaseActivity;

import floatwindow.FloatPermission;

import promotion.AppListListener;
import promotion.PromotedApp;
import promotion.PromotionManager;

import volumebooster.sound.booster.R;

public class SettingActivity extends BaseActivity implements AppListListener {

    private CooToolbar toolbar;
    private ViewGroup vibrationItem;
    private ViewGroup volumeItem;
    private ViewGroup floatItem;
    private ViewGroup rateItem;
    private ViewGroup feedbackItem;
    private ViewGroup giftItem;
    private ViewGroup updateItem;
    private ViewGroup privacyItem;
    private ViewGroup shareItem;
    private ViewGroup proItem;
    private TextView badgeText;
    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * findViews must run before refreshItemStates and bindListeners, which use the views without
     * null checks.
     */
    @Override
    protected void onInit() {
        ui.StatusBarHelper.applyStatusBar(this, false);
        findViews();
        refreshItemStates();
        bindListeners();
    }

    @Override
    public void onViewClick(View v, int id) {
        if (id == R.id.item_vibration) {
            // The next value is read from the clicked row's selection, so the row and the setting
            // stay in step only if they matched at the start. refreshItemStates makes them match.
            boolean nextSelected = !v.isSelected();
            settings.AppSettings.getInstance().setVibrationEnabled(this, nextSelected);
            vibrationItem.setSelected(nextSelected);
        } else if (id == R.id.item_volume) {
            boolean nextSelected = !v.isSelected();
            settings.AppSettings.getInstance().setVolumeKeyEnabled(this, nextSelected);
            volumeItem.setSelected(nextSelected);
        } else if (id == R.id.item_float) {
            toggleFloat(!v.isSelected());
        } else if (id == R.id.item_rate) {
            actions.AppActions.rate(this);
        } else if (id == R.id.item_feedback) {
            FeedbackActivity.start(this, AppTag.get());
        } else if (id == R.id.item_gift) {
            startActivity(new Intent(this, GiftWithGameActivity.class));
        } else if (id == R.id.item_update) {
            PromotionManager.checkUpdate(this);
        } else if (id == R.id.item_privacy) {
            PrivacyActivity.start(this);
        } else if (id == R.id.item_pro) {
            startActivity(new Intent(this, PayActivity.class));
        } else if (id == R.id.item_share) {
            actions.AppActions.share(this, getString(R.string.app_name), getString(R.string.share_app_text));
        }
    }

    @Override
    public boolean onAppsLoaded(ArrayList<PromotedApp> appList) {
        PromotionManager.setApps(appList);
        PromotionManager.saveApps(this);
        updateBadge();
        if (actions.AppActions.isGiftEnabled(this) && !PromotionManager.isGiftHidden()) {
            setGiftVisibility(View.VISIBLE);
        } else {
            setGiftVisibility(View.GONE);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted permission turns the option on. If the permission is still missing, the
        // row stays off as toggleFloat left it.
        if (requestCode == 1) {
            boolean on = FloatPermission.getInstance().isGranted(this);
            if (floatItem != null) {
                if (on) {
                    floatItem.setSelected(true);
                    settings.AppSettings.getInstance().setFloatEnabled(this, true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**更新礼包按钮信息*/
        updateBadge();
        if (actions.AppActions.isGiftEnabled(this) && !PromotionManager.isGiftHidden()) {
            setGiftVisibility(View.VISIBLE);
        } else {
            setGiftVisibility(View.GONE);
        }
        // If the overlay permission was removed while the screen was away, the option is switched
        // off in both the row and the settings. A granted permission does not switch it back on
        // here.
        boolean on = FloatPermission.getInstance().isGranted(this);
        if (floatItem != null) {
            if (!on) {
                floatItem.setSelected(false);
                settings.AppSettings.getInstance().setFloatEnabled(this, false);
            }
        }
    }

    private void refreshItemStates() {
        vibrationItem.setSelected(settings.AppSettings.getInstance().vibrationEnabled);
        volumeItem.setSelected(settings.AppSettings.getInstance().volumeKeyEnabled);
        boolean floatAllowed = FloatPermission.getInstance().isGranted(this);
        // The row shows on only when both the saved setting and the current permission allow it.
        // The saved value is not changed here.
        floatItem.setSelected(settings.AppSettings.getInstance().floatEnabled && floatAllowed);
    }

    private void bindListeners() {
        toolbar.setOnToolbarListener(new CooToolbar.OnToolbarListener() {
            @Override
            public void onBack() {
                SettingActivity.this.finish();
            }
        });
        setOnClickViews(vibrationItem, volumeItem, floatItem, rateItem, feedbackItem,
                giftItem, updateItem, privacyItem, proItem, shareItem);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        vibrationItem = findViewById(R.id.item_vibration);
        volumeItem = findViewById(R.id.item_volume);
        floatItem = findViewById(R.id.item_float);
        rateItem = findViewById(R.id.item_rate);
        feedbackItem = findViewById(R.id.item_feedback);
        giftItem = findViewById(R.id.item_gift);
        updateItem = findViewById(R.id.item_update);
        privacyItem = findViewById(R.id.item_privacy);
        shareItem = findViewById(R.id.item_share);
        badgeText = findViewById(R.id.tv_badge);
        versionText = findViewById(R.id.tv_version);
        proItem = findViewById(R.id.item_pro);
        toolbar.setupToolbarGift(this);
        proItem.setVisibility(View.VISIBLE);
        giftItem.setVisibility(View.VISIBLE);
        // This screen is passed as the listener, so onAppsLoaded runs once loading completes.
        PromotionManager.loadApps(this, this);
        // For example, a version name of 2.1 is shown as V2.1.
        versionText.setText("V" + ui.AppInfoUtils.getVersionName(this));
    }

    /**
     * Turning the option on takes effect only when the overlay permission is already granted.
     * Turning it off always saves false.
     */
    private void toggleFloat(boolean nextSelected) {
        if (nextSelected) {
            if (FloatPermission.getInstance().isGranted(this)) {
                settings.AppSettings.getInstance().setFloatEnabled(this, true);
                floatItem.setSelected(true);
            } else {
                // Permission missing: keep the option off and ask for it
                settings.AppSettings.getInstance().setFloatEnabled(this, false);
                floatItem.setSelected(false);
                FloatPermission.getInstance().request(this);
            }
        } else {
            settings.AppSettings.getInstance().setFloatEnabled(this, false);
            floatItem.setSelected(nextSelected);
        }
    }

    private void setGiftVisibility(int visibility) {
        if (giftItem != null) {
            giftItem.setVisibility(visibility);
        }
    }

    private void updateBadge() {
        if (badgeText != null) {
            // The badge shows the new-app count only when it is positive. Otherwise it is hidden.
            if (PromotionManager.getNewCount() > 0) {
                badgeText.setText(String.valueOf(PromotionManager.getNewCount()));
                badgeText.setVisibility(View.VISIBLE);
            } else {
                badgeText.setVisibility(View.GONE);
            }
        }
    }

}
