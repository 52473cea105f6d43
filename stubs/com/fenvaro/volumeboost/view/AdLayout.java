// Stand-in for the ad slot of the maker's ad library, which is not rebuilt here: loadAd shows
// the slot's plain placeholder.
package com.fenvaro.volumeboost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        setVisibility(VISIBLE);
    }
}
