/*
 * Manual runner rather than a check. It launches the splash as the launcher would, lets its
 * one-second delay run, and reports whether the splash finished and which activity it opened. It
 * then builds that activity from the same intent and prints its content tree. print walks the tree
 * depth first: bars with their percent and enabled state, text views with any on or off state, and
 * other views by their content description.
 */
package com.fenvaro.volumebooster5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvaro.volumebooster5.activity.LaunchActivity;
import com.fenvaro.volumebooster5.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import volumebooster.sound.booster.R;

/**
 * Starts the app from the launcher and prints the main screen that the splash hands on to.
 * Surefire's own pattern leaves this class out: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // The splash posts its hand-off to run 1000 ms later, and idling for one second fires it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opened " + next.getComponent().getClassName());
        // Building from the captured intent opens the same screen the launcher's start would have
        // led to.
        print(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.contentLayout));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning here also skips every child of a hidden view, so GONE sections disappear
            // as a whole.
            return;
        }
        if (view instanceof SeekBar) {
            System.out.println("bar " + ((SeekBar) view).getProgress() + "%" + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView) {
            // CompoundButton extends TextView, so switches print in this branch with their state;
            // a checked switch prints as its label followed by on.
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " on" : " off") : "";
            System.out.println(((TextView) view).getText() + state);
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        // The instanceof test sits in the loop condition, so plain views loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
