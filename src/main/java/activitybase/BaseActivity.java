/*
 * Template for the app's screens. onCreate either finishes early for an exit intent or builds the
 * screen from the subclass's layout and then calls its init hook. One click listener, the activity
 * itself, routes every registered view to onViewClick along with that view's id.
 */
package activitybase;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the layout, then onInit; clicks on the views given to setOnClickViews go to onViewClick.
 * An activity started with main_exit=true finishes at once: that is how the app closes.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, so an exit intent never inflates the layout or
        // runs onInit.
        if (getIntent().getBooleanExtra("main_exit", false)) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        onInit();
    }

    protected abstract int getLayoutId();

    protected abstract void onInit();

    public abstract void onViewClick(View v, int id);

    protected void setOnClickViews(View... views) {
        for (View view : views) {
            // Registering this activity as the listener is what lets onClick below forward the
            // tap.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }
}
