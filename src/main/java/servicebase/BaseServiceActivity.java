/*
 * Base for screens that own a service. bindTargetService both starts and binds the service.
 * onServiceDisconnected forwards to onServiceUnbound, and onDestroy unbinds only if the bind
 * succeeded.
 */
package servicebase;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import activitybase.BaseActivity;

/**
 * A screen that starts and binds its service, and unbinds it when destroyed.
 */
public abstract class BaseServiceActivity extends BaseActivity implements ServiceConnection {

    private boolean bound;

    protected abstract Class<? extends Service> getServiceClass();

    protected abstract void onServiceEvent(int i);

    protected abstract void onServiceUnbound();

    protected void bindTargetService() {
        Intent intent = new Intent(this, getServiceClass());
        // Starting before binding keeps the service running after the unbind, until it stops
        // itself.
        startService(intent);
        // bindService returns false when binding fails; keeping that result avoids unbinding a
        // connection that never existed, which throws IllegalArgumentException.
        bound = bindService(intent, this, BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This callback comes when the service's process is lost, not on a normal unbind.
        onServiceUnbound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound) {
            unbindService(this);
        }
    }
}
