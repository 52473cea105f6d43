/*
 * Splash screen that uses the launcher drawable as its window background and adds a LaunchView on
 * top of the decor view, then names MainActivity as the screen the base launch flow opens next.
 */
package com.fenvaro.volumebooster5.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import launch.LaunchView;

import volumebooster.sound.booster.R;

import splash.BaseLaunchActivity;

public class LaunchActivity extends BaseLaunchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.drawable_launcher2);
        LaunchView launchView = new LaunchView(this);
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        root.addView(launchView);
    }

    @Override
    protected int getLaunchLayoutId() {
        return 0;
    }

    @Override
    protected Class getMainActivityClass() {
        return MainActivity.class;
    }
}
