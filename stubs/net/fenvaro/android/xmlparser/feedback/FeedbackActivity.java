// Stand-in for the feedback screen of the maker's library, which can't be had: the text is sent
// as an email; empty text is refused with a message.
package net.fenvaro.android.xmlparser.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import volumebooster.sound.booster.R;

public class FeedbackActivity extends Activity {

    public static void start(Activity activity, String subject) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra("subject", subject));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setHint(R.string.feedback);
        layout.addView(text);
        Button send = new Button(this);
        send.setText(R.string.send);
        send.setOnClickListener(v -> {
            String body = text.getText().toString().trim();
            if (body.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("subject"))
                    .putExtra(Intent.EXTRA_TEXT, body));
            finish();
        });
        layout.addView(send);
        setContentView(layout);
    }
}
