/*
 * Writes each level straight to the matching android.util.Log method, passing the tag and message
 * unchanged, so output appears in logcat.
 */
package app.logger;

import android.util.Log;

public class LogcatAdapter implements LogAdapter {

    @Override
    public void v(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }
}
