/*
 * Main screen: two seek bars set the music-stream volume and a boost level, a switch turns
 * boosting on or off, and icons open settings, purchase or exit. onInit sets up views, state,
 * listeners, a broadcast receiver and the service binding in that order, and onResume re-reads the
 * volume and boost state each time the screen returns. Volume changes arrive three ways: seek bar
 * drags, volume keys handled here, and system volume broadcasts. The volumeDragging and
 * suppressVolumeEvent flags keep the activity's own changes from coming back through the receiver.
 * Boost state lives in BoostController and is mirrored into the switch and the boost bar.
 */
package com.fenvaro.volumebooster5.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.fenvaro.volumeboost.view.AdLayout;
import com.fenvaro.volumebooster5.service.VbService;

import servicebase.BaseServiceActivity;

import promotion.PromotionManager;

import volumebooster.sound.booster.R;

public class MainActivity extends BaseServiceActivity {

    private ViewGroup rootContainer;
    private ViewGroup contentLayout;
    private ViewGroup volumeLayout;
    private ImageView settingIcon;
    private ImageView exitIcon;
    private ImageView proIcon;
    private TextView volumeNumText;
    private TextView boostNumText;
    private SeekBar volumeSeekBar;
    private SeekBar boostSeekBar;
    private SwitchCompat boostSwitch;
    private AdLayout adLayout;

    /**
     * Every method that uses this re-fetches it when it is null instead of relying on onInit
     * having run.
     */
    private AudioManager audioManager;
    private Vibrator vibrator;

    /**
     * True from the first user-driven change on the volume bar until the finger lifts. While it is
     * set, the receiver ignores music volume broadcasts, so the bar is not reset mid-drag by the
     * volume changes the drag itself makes.
     */
    private boolean volumeDragging = false;
    // Set when the activity changes the volume itself, so the next system volume broadcast is ignored
    private boolean suppressVolumeEvent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Class<? extends Service> getServiceClass() {
        return VbService.class;
    }

    /**
     * findViews must run before initBoostState and bindListeners, which use the views without null
     * checks. Registering the receiver after the views exist means its callbacks find them.
     */
    @Override
    protected void onInit() {
        ui.StatusBarHelper.applyImmersive(this, true, false);
        // Any exception from the orientation request is printed and ignored, leaving the default
        // orientation in place.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PromotionManager.setup(this, false);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        permission.PermissionHelper.request(this);
        findViews();
        initBoostState();
        bindListeners();
        registerSystemReceiver();
        bindTargetService();
    }

    @Override
    protected void onServiceEvent(int i) {
    }

    /**
     * Volume keys are consumed only when handleVolumeKey changed the volume itself. Otherwise the
     * key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onServiceUnbound() {
    }

    @Override
    public void onViewClick(View v, int id) {
        // Tapping the root container clears the dim and moves the whole task to the back instead
        // of finishing the activity.
        if (id == R.id.container) {
            setBackgroundDim(false);
            moveTaskToBack(true);
        } else if (id == R.id.iv_exit) {
            onBackPressed();
        } else if (id == R.id.iv_pro) {
            startActivity(new Intent(this, PayActivity.class));
        } else if (id == R.id.iv_setting) {
            helper.ActionGate.run(this, new helper.ActionGate.Callback() {
                @Override
                public void onProceed() {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
            });
        } else if (id == R.id.switch_boost) {
            // The new state is the inverse of the controller's state, not of the switch's checked
            // state. The controller stays the source of truth, and the switch and bar are then
            // synced to it.
            boolean enable = !booster.BoostController.isEnabled();
            booster.BoostController.setEnabled(enable);
            updateBoostSwitch(enable);
        }
    }

    @Override
    public void finish() {
        super.finish();
        setBackgroundDim(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service hears about a permission change only when PermissionHelper accepts the
        // request code as its own. With no service instance the result is not forwarded.
        if (permission.PermissionHelper.handleActivityResult(this, requestCode)) {
            if (VbService.getInstance() != null) {
                VbService.getInstance().onPermissionChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // Here the exception is printed and ignored.
        try {
            unregisterReceiver(systemEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permission.PermissionHelper.handlePermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The root is dimmed while the screen is visible. The dim is cleared on the home key, on
        // the container tap and in finish.
        setBackgroundDim(true);
        // Re-read on each resume because the volume, and the volume-key setting changed in
        // SettingActivity, may differ since the screen was last shown.
        updateVolumeUi();
        updateBoostSwitch(booster.BoostController.isEnabled());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        updateBoostSwitch(booster.BoostController.isEnabled());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is not checked, so an ad load is queued through PromotionManager on both gaining
        // and losing focus.
        PromotionManager.runOnReady(this, () -> MainActivity.this.refreshAd());
    }

    private void initBoostState() {
        updateVolumeUi();

        // Stored levels above 100 are clamped and written back. For example, a saved 150 becomes
        // 100 in both the preferences and the bar.
        int percent = helper.BoostPreferences.getBoostLevel(this);
        if (percent > 100) {
            helper.BoostPreferences.setBoostLevel(this, 100);
            percent = 100;
        }
        // SeekBar's default max is already 100, so setting the progress before setMax does not cut
        // off values up to 100. No listener is attached yet, so this does not call applyLevel.
        boostSeekBar.setProgress(percent);
        boostSeekBar.setMax(100);
        boostNumText.setText(percent + "%");

        updateBoostSwitch(booster.BoostController.isEnabled());
    }

    private void bindListeners() {
        // These are the five views whose ids onViewClick handles.
        setOnClickViews(rootContainer, settingIcon, exitIcon, proIcon, boostSwitch);
        // A long press on exit asks for confirmation before broadcasting a close action. A normal
        // tap only runs onBackPressed.
        exitIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showExitDialog();
                return true;
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
                // The label follows every change, including setProgress calls from updateVolumeUi
                // and adjustVolume. The system volume is written only for user drags.
                volumeNumText.setText(percent + "%");
                if (fromUser) {
                    volumeDragging = true;
                    if (audioManager == null) {
                        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    }
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Rounds to the nearest step. With a maximum of 15, 33% gives 15 * 33 / 100 =
                    // 4.95, which rint turns into step 5.
                    int volume = (int) Math.rint(maxVolume * percent / 100f);
                    // Flags 0 means no system volume panel or sound is shown. The VOLUME_CHANGED
                    // broadcast this causes is skipped because volumeDragging is set.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    if (settings.AppSettings.getInstance().vibrationEnabled && vibrator != null) {
                        // The pattern is no delay, then 15 ms of vibration. Repeat index -1 plays
                        // it once.
                        vibrator.vibrate(new long[]{0, 15}, -1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After release, music volume broadcasts refresh the bar again.
                volumeDragging = false;
            }
        });

        boostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
                boostNumText.setText(percent + "%");
                // applyLevel runs on every change, including the setProgress from
                // NOTIFY_LEVEL_ACTION. The level is saved only when a user drag ends, in
                // onStopTrackingTouch.
                booster.BoostController.applyLevel(percent);

                if (fromUser) {
                    if (settings.AppSettings.getInstance().vibrationEnabled && vibrator != null) {
                        vibrator.vibrate(new long[]{0, 15}, -1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                booster.BoostController.saveLevel(seekBar.getProgress());
            }
        });

    }

    /**
     * The activity does not listen for the NOTIFY_CLOSE_ACTION that its own exit dialog
     * broadcasts.
     */
    private void registerSystemReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction("volumebooster.sound.booster.MAIN_EXIT_ACTION");
        filter.addAction("volumebooster.sound.booster.UPDATE_SWITCH_ACTION");
        filter.addAction("volumebooster.sound.booster.NOTIFY_LEVEL_ACTION");
        registerReceiver(systemEventReceiver, filter);
    }

    private void findViews() {
        rootContainer = findViewById(R.id.container);
        contentLayout = findViewById(R.id.contentLayout);
        volumeLayout = findViewById(R.id.volumeLayout);
        settingIcon = findViewById(R.id.iv_setting);
        exitIcon = findViewById(R.id.iv_exit);
        proIcon = findViewById(R.id.iv_pro);
        volumeNumText = findViewById(R.id.tv_volume_num);
        boostNumText = findViewById(R.id.tv_boost_num);
        volumeSeekBar = findViewById(R.id.sb_volume);
        boostSeekBar = findViewById(R.id.sb_boost);
        boostSwitch = findViewById(R.id.switch_boost);
        adLayout = findViewById(R.id.ad_layout);
        ui.StatusBarHelper.fitContent(contentLayout);
        proIcon.setVisibility(View.VISIBLE);
    }

    private void refreshAd() {
        if (adLayout != null) {
            adLayout.loadAd();
        }
    }

    /**
     * Moves the music stream one step up or down, kept within 0..max, and redraws the bar as a
     * truncated percentage. A bar set to 47% by drag (15 * 0.47 = 7.05, rounded to step 7)
     * therefore reads back as 7 * 100 / 15 = 46.67, shown as 46%.
     */
    private void adjustVolume(boolean increase) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nextVolume = increase ? currentVolume + 1 : currentVolume - 1;
        if (nextVolume > maxVolume) {
            nextVolume = maxVolume;
        } else if (nextVolume <= 0) {
            nextVolume = 0;
        }
        // Set only when the volume changes, so the one broadcast that change causes is skipped.
        suppressVolumeEvent = nextVolume != currentVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nextVolume, 0);

        int percent = (int) (nextVolume * 100f / maxVolume);
        if (volumeSeekBar != null) {
            // setProgress triggers onProgressChanged with fromUser false, so only the label
            // updates and the volume is not written a second time.
            volumeSeekBar.setProgress(percent);
            volumeSeekBar.setMax(100);
        }
        if (volumeNumText != null) {
            volumeNumText.setText(percent + "%");
        }
    }

    private boolean handleVolumeKey(int keyCode) {
        // When volume-key handling is off, both keys fall through to the superclass in onKeyDown.
        if (settings.AppSettings.getInstance().volumeKeyEnabled) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                adjustVolume(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                adjustVolume(false);
                return true;
            }
        }
        return false;
    }

    private void setBackgroundDim(boolean dim) {
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(
                    ContextCompat.getColor(this, dim ? R.color.transBlack : R.color.transparent)
            );
        }
    }

    /**
     * The boost bar is enabled only while boost is on, so the level cannot be dragged while
     * boosting is off.
     */
    private void updateBoostSwitch(boolean enable) {
        if (boostSwitch != null && boostSeekBar != null) {
            if (enable) {
                boostSwitch.setChecked(true);
                boostSeekBar.setEnabled(true);
            } else {
                boostSwitch.setChecked(false);
                boostSeekBar.setEnabled(false);
            }
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit_tip)
                .setMessage(R.string.exit_message)
                .setNegativeButton(R.string.base_cancel, null)
                .setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming only sends the close broadcast. This activity does not finish
                        // itself here.
                        sendBroadcast(new Intent("volumebooster.sound.booster.NOTIFY_CLOSE_ACTION"));
                    }
                }).show();
    }

    /**
     * The volume row is shown only when volume-key handling is enabled. In that case the bar and
     * label are synced to the current music volume using the same truncated percentage as
     * adjustVolume. When handling is disabled, the row is hidden and the bar is left untouched.
     */
    private void updateVolumeUi() {
        if (settings.AppSettings.getInstance().volumeKeyEnabled) {
            if (volumeLayout != null) {
                volumeLayout.setVisibility(View.VISIBLE);
            }
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            int percent = (int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            if (volumeSeekBar != null) {
                volumeSeekBar.setProgress(percent);
                volumeSeekBar.setMax(100);
            }
            if (volumeNumText != null) {
                volumeNumText.setText(percent + "%");
            }
        } else {
            if (volumeLayout != null) {
                volumeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registered without a handler, so it runs on the main thread and can update views directly.
     */
    private BroadcastReceiver systemEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                // Only the home-key reason clears the dim. Other reasons leave it.
                if ("homekey".equals(reason)) {
                    setBackgroundDim(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                updateVolumeUi();
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // The default of -1 matches no stream, so broadcasts without the extra are
                // ignored.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType == AudioManager.STREAM_MUSIC) {
                    // Ignore changes made while dragging or by the volume keys handled here
                    if (volumeDragging) {
                        return;
                    }
                    // The flag is cleared only here, so once set it stays set until the next music
                    // volume broadcast arrives.
                    if (suppressVolumeEvent) {
                        suppressVolumeEvent = false;
                        return;
                    }
                    updateVolumeUi();
                }
            } else if ("volumebooster.sound.booster.MAIN_EXIT_ACTION".equals(action)) {
                // Starts a new MainActivity carrying main_exit=true, then finishes this instance.
                Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                mainIntent.putExtra("main_exit", true);
                MainActivity.this.startActivity(mainIntent);
                MainActivity.this.finish();
            } else if ("volumebooster.sound.booster.UPDATE_SWITCH_ACTION".equals(action)) {
                updateBoostSwitch(booster.BoostController.isEnabled());
            } else if ("volumebooster.sound.booster.NOTIFY_LEVEL_ACTION".equals(action)) {
                // The level defaults to 0 when missing and is applied only while boost is on.
                // setProgress then calls applyLevel through the listener, but saveLevel is not
                // called.
                int percent = intent.getIntExtra("level", 0);
                if (booster.BoostController.isEnabled()) {
                    if (boostSeekBar != null) {
                        boostSeekBar.setProgress(percent);
                    }
                }
            }
        }
    };
}
