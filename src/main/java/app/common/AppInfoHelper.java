/*
 * Groups the package-manager helpers the app uses everywhere: its display name and package name,
 * install checks, launching another app, and text helpers for download links and for checking
 * permissions. The display name is looked up once and kept in appName on the single shared
 * instance: first from the stored preference, then from the package label. getInstance locks on
 * the class on every call, so all threads get the same instance.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import app.permission.PermissionItem;
import app.util.PrefsManager;

import com.dradenix.mjweather.BookApplication;

import java.io.File;

public class AppInfoHelper {
    public static AppInfoHelper instance;
    public String appName;

    public static AppInfoHelper getInstance() {
        synchronized (AppInfoHelper.class) {
            if (instance == null) {
                instance = new AppInfoHelper();
            }
            return instance;
        }
    }

    /**
     * Reads the stored "app_name" preference only while the field is null or empty. With none
     * stored, the app's own label is read and kept.
     */
    public String getAppName() {
        // An empty stored value counts as missing, just like null.
        if (TextUtils.isEmpty(appName)) {
            appName = PrefsManager.getInstance().getString("app_name", null);
        }
        if (TextUtils.isEmpty(appName)) readAppLabel();
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void readAppLabel() {
        Context context = BookApplication.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appLabel = (String) pm.getApplicationLabel(applicationInfo);
        setAppName(appLabel);
    }

    public String getVersionName() {
        return "30000";
    }

    public String getAppPackageName() {
        Context context = BookApplication.getInstance().getContext();
        return context.getPackageName();
    }

    public boolean isAppInstalled(Context context, String name) {
        boolean isInstalled = false;
        try {
            // Only a package that is not installed throws NameNotFoundException here, so
            // isInstalled stays false for it and becomes true for any installed package.
            context.getPackageManager().getPackageInfo(name, PackageManager.GET_GIDS);
            isInstalled = true;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    public String getMimeType(File file) {
        String ext = file.getName();
        // Takes the text after the last dot and lowercases it, so "Cover.PNG" gives "png". A name
        // with no dot is lowercased whole, because lastIndexOf returns -1 and the substring starts
        // at 0.
        ext = ext.substring(ext.lastIndexOf(".") + 1, ext.length()).toLowerCase();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(ext);
    }

    public void launchApp(Context appContext, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return;
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo pi = null;
        try {
            // This lookup serves as the install check: pi stays null when the package is missing,
            // and the method then returns without starting anything.
            pi = appContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null)//未安装直接退出
            return;
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (resolveIntent != null) {
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because appContext may be an application context rather than an
            // activity.
            resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            appContext.startActivity(resolveIntent);
        }
    }

    public boolean isApkUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.endsWith(".apk"))
            return true;
        if (url.contains(".apk"))
            return true;
        return false;
    }

    public String getFileNameFromUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl))
            return "";
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (filename.contains("?"))
            return filename.substring(0, filename.indexOf("?"));
        return filename;
    }

    public boolean hasPermissions(Context activity, PermissionItem[] permissions) {
        if (activity != null) {
            // An empty permissions array skips the loop and counts as all granted; a null context
            // counts as not granted.
            for (PermissionItem model : permissions) {
                int state = ContextCompat.checkSelfPermission(activity, model.permission);
                if (state != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
