// Stand-in for the privacy screen of the maker's library, which can't be had: shows the text.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import volumebooster.sound.booster.R;

public class PrivacyActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.privacy_text);
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
    }
}
