// Stand-in for the gift screen of the maker's library, which can't be had: lists the promoted
// apps; a tap opens that app's store page.
package net.fenvaro.android.xmlparser.gift;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import appinfo.AppInfoProvider;
import appitem.AppItem;

public class GiftWithGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (AppItem item : ((AppInfoProvider) getApplication()).getAppItems()) {
            TextView row = new TextView(this);
            row.setText(item.name);
            row.setPadding(48, 48, 48, 48);
            row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + item.packageName))));
            list.addView(row);
        }
        setContentView(list);
    }
}
