/*
 * Writes to logcat under the tag "net"; String.valueOf turns a null message into the text "null".
 */
package net.log;

import android.util.Log;

/**
 *  网络日志，输出到 logcat
 */
public class Logger {
    public static final String TAG = "net";

    /**
     * level must be a Log priority constant such as Log.DEBUG.
     */
    public static void log(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
