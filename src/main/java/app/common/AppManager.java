/*
 * Supplies app-wide storage directories and a shared observer channel. getInstance hands out an
 * instance held only through a WeakReference, so a new AppManager, and its constructor's
 * StrictMode call, can appear whenever no caller keeps one. The directory methods choose external
 * storage when AppInfoHelper reports both storage permissions and media is mounted, otherwise the
 * app's internal files directory. The observable field is static, so every AppManager instance
 * shares one observer list.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import app.oaid.ObservableValue;
import app.permission.PermissionItem;

import com.dradenix.mjweather.BookApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Observer;

/**
 * 应用管理器
 */
public class AppManager {

    /**
     * Weak so the instance can be collected when no caller holds it; getInstance then builds a
     * fresh one.
     */
    public static WeakReference<AppManager> instance = null;

    /**
     * Created on the first addObserver call; before that, remove and notify calls do nothing.
     */
    public static ObservableValue observable;

    /**
     * Setting a VmPolicy built with no options replaces any VM policy set earlier with one that
     * detects nothing, on Android N and later.
     */
    public AppManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Locks the class so two threads cannot each create an instance at the same moment.
     */
    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (instance == null || instance.get() == null) {
                // The local variable keeps the new object strongly reachable, so the get() below
                // cannot return null before the caller has it.
                AppManager applicationManager = new AppManager();
                instance = new WeakReference<>(applicationManager);
                return instance.get();
            } else {
                return instance.get();
            }
        }
    }

    /**
     * Both branches create the directory if absent and return its absolute path, which File
     * normalizes without the trailing separator.
     */
    public String getCacheDirPath() {
        String path;
        PermissionItem[] permissions = {
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "", 100),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "", 102)
        };
        Context context = BookApplication.getInstance().getContext();
        // Both permissions and a mounted state are needed; losing either one switches to the
        // internal branch.
        if (AppInfoHelper.getInstance().hasPermissions(context, permissions) && Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // Gives the external storage root plus the package name as a folder, for example
            // <root>/<package>.
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + context.getPackageName() + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();

        } else {
            // Internal files directory, which needs no storage permission.
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Uses the same permission and mount test as getCacheDirPath, but the two branches nest
     * differently.
     */
    public String getDownloadDir() {
        String path;
        PermissionItem[] permissions = {
                new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "", 100),
                new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "", 102)
        };
        Context context = BookApplication.getInstance().getContext();
        if (AppInfoHelper.getInstance().hasPermissions(context, permissions) && Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            // External case: <root>/<package>/Cache/Download.
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + context.getPackageName() + File.separator
                    + "Cache" + File.separator + "Download" + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();
        } else {
            // Internal case has no Cache segment: <filesDir>/Download.
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator);
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    /**
     * Lazily creates the shared ObservableValue, then registers the observer on it.
     */
    public void addObserver(Observer observer) {
        if (observable == null) {
            observable = new ObservableValue();
        }
        observable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    public void removeAllObservers() {
        if (observable != null) {
            observable.deleteObservers();
        }
    }

    /**
     * Hands the value to ObservableValue.notifyChange; without an earlier addObserver the value is
     * dropped.
     */
    public void notifyObservers(Object value) {
        if (observable != null) {
            observable.notifyChange(value);
        }
    }
}
