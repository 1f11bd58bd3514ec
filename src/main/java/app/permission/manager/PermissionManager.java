/*
 * Process-wide singleton that starts the permission activity and relays its outcome to the
 * listener registered most recently. requestPermission stores the listener before launching, so
 * the activity can read it through getListener and report back through notifyResult. A second
 * request replaces the first listener, so only the latest caller hears the result.
 */
package app.permission.manager;

import android.content.Context;
import android.content.Intent;

import app.permission.listener.PermissionListener;

import com.dradenix.mjweather.permission.ui.activity.ImeiPermissionActivity;

public class PermissionManager {

    public static volatile PermissionManager instance;
    public PermissionListener listener;

    public static PermissionManager getInstance() {
        synchronized (PermissionManager.class) {
            if (instance == null) {
                instance = new PermissionManager();
            }
        }
        return instance;
    }

    public void requestPermission(Context context, PermissionListener listener) {
        this.listener = listener;
        Intent intent = new Intent(context, ImeiPermissionActivity.class);
        // The given context need not be an Activity, and Android requires NEW_TASK to start an
        // activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no listener has been registered yet.
     */
    public void notifyResult(boolean isSuccess) {
        if (this.listener != null) {
            this.listener.onResult(isSuccess);
        }
    }

    public PermissionListener getListener() {
        return listener;
    }
}
