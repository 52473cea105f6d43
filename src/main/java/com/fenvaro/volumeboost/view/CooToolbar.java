/*
 * Horizontal toolbar built in code. The constructor adds a back button, a title copied from the
 * hosting activity that fills the spare width, and a hidden gift button, in that order, so child 0
 * is back and child 2 is gift. setOnToolbarListener sends back presses to the host, and
 * setupToolbarGift shows the gift button and points it at the gift screen.
 */
package com.fenvaro.volumeboost.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import volumebooster.sound.booster.R;

/**
 * Toolbar: a back button, the screen's title and, once set up, a gift button.
 */
public class CooToolbar extends LinearLayout {

    public interface OnToolbarListener {
        void onBack();
    }

    private OnToolbarListener listener;
    private final Button giftButton;

    public CooToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText(R.string.back);
        // The listener is read at click time, so setting it any time before the first tap works.
        back.setOnClickListener(v -> listener.onBack());
        addView(back);
        TextView title = new TextView(context);
        // The context must be an Activity for this cast; the title is copied once, at
        // construction.
        title.setText(((Activity) context).getTitle());
        // Zero width with weight 1 lets the title take all the room between the two buttons.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        giftButton = new Button(context);
        giftButton.setText(R.string.gift);
        // GONE rather than INVISIBLE, so the title stretches to the edge until setupToolbarGift
        // runs.
        giftButton.setVisibility(GONE);
        addView(giftButton);
    }

    public void setOnToolbarListener(OnToolbarListener listener) {
        this.listener = listener;
    }

    public void setupToolbarGift(Activity activity) {
        giftButton.setVisibility(VISIBLE);
        // Each call replaces the click handler; the gift screen opens on top of the given
        // activity.
        giftButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, GiftWithGameActivity.class)));
    }
}
