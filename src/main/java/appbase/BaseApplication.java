/*
 * Application base that records itself in a static field on creation, so code without a context
 * can reach one, and reports an empty activity list by default.
 */
package appbase;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application: keeps its running instance for the static helpers that need a context.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public List<Class<? extends Activity>> getActivityList() {
        // A new empty list on every call.
        return new ArrayList<>();
    }
}
