/*
 * Lazily created singleton that switches the status bar between dark and light icons on one
 * activity's window.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon colour. Light mode means dark icons on a light bar; it exists only from API 23.
 */
public class StatusBarUtil {

    public static volatile StatusBarUtil instance;

    public static StatusBarUtil getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (null == instance) {
            synchronized (StatusBarUtil.class) {
                if (null == instance) {
                    instance = new StatusBarUtil();
                }
            }
        }
        return instance;
    }

    public void setLightMode(boolean lightMode, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so the other system UI bits stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
