/*
 * Singleton access to one SharedPreferences file named after the package name plus ".sp", kept in
 * the static prefs field. Calling init opens the file from a given context. If init was never
 * called, edit and getPrefs open the same file through the application context on first use. The
 * string helpers read and write through those two methods.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradenix.mjweather.BookApplication;

public class PrefsManager {
    public volatile static PrefsManager instance;

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public static SharedPreferences prefs;

    @SuppressLint("CommitPrefEdits")
    public synchronized void init(Context context) {
        // The file name is the package name with ".sp" appended, for example "com.example" becomes
        // "com.example.sp".
        prefs = context.getSharedPreferences(context.getPackageName() + ".sp", Context.MODE_MULTI_PROCESS);
    }

    public SharedPreferences.Editor edit() {
        if (prefs == null) {
            prefs = BookApplication.getInstance().getContext().getSharedPreferences(BookApplication.getInstance().getContext().getPackageName() + ".sp", Context.MODE_MULTI_PROCESS);
        }
        return prefs.edit();
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = BookApplication.getInstance().getContext().getSharedPreferences(BookApplication.getInstance().getContext().getPackageName() + ".sp", Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }

    public boolean putString(String key, String value) {
        // A null or empty value is stored as "". The key then exists, so getString(key, "x")
        // returns "" rather than "x".
        String data = TextUtils.isEmpty(value) ? "" : value;
        // commit writes synchronously, and its result is dropped: this method returns true even if
        // the write failed.
        edit().putString(key, data).commit();
        return true;
    }

    public String getString(final String key) {
        // A missing key reads as "", which cannot be told apart from a stored empty value.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }
}
