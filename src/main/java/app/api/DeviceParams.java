/*
 * Builds a fresh map of device and app parameters on each call, which BaseRequest hands to
 * ParamsConfig before every request. Values come from Build, the user session and the APK config,
 * with fixed fallbacks when no config is found.
 */
package app.api;

import android.os.Build;
import android.text.TextUtils;

import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.main.entity.ApkConfig;

import app.common.AppInfoHelper;
import app.util.AppUtils;
import app.user.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 *  设备参数
 */
public class DeviceParams {

    public static volatile DeviceParams instance = null;

    public static DeviceParams getInstance() {
        if (instance == null) {
            synchronized (DeviceParams.class) {
                if (instance == null) {
                    instance = new DeviceParams();
                }
            }
        }
        return instance;
    }


    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();

        String brand = "";
        // The brand is prefixed only when the model omits it, case-sensitively. Brand Acme with
        // model X1 and release 11 gives Acme X1 11, and model Acme X1 gives the same string with
        // no doubled brand.
        if (!Build.MODEL.contains(Build.BRAND)) {
            brand = Build.BRAND + " ";
        }
        String sysVersion = brand + Build.MODEL + " " + Build.VERSION.RELEASE;
        // The device id is sent under two keys.
        params.put("device_id", UserSession.getInstance().getDeviceId());
        params.put("package_name", "com.incomplete.postage.backset");
        params.put("imeil", UserSession.getInstance().getDeviceId());
        params.put("sys_version", sysVersion);
        params.put("app_version", "30000");



        // apkconfig
        ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(BookApplication.getInstance().getContext());
        // Config values that are null or empty are left out rather than sent empty; without a
        // config, fixed site and soft ids are used.
        if (apkConfig != null) {
            putIfNotEmpty(params, "site_id", apkConfig.getSite_id());
            putIfNotEmpty(params, "soft_id", apkConfig.getSoft_id());
            putIfNotEmpty(params, "node_id", apkConfig.getNode_id());
            putIfNotEmpty(params, "node_url", apkConfig.getNode_url());
        } else {
            putIfNotEmpty(params, "site_id", "yx002");
            params.put("soft_id", "10000");
        }

        params.put("app_name",AppInfoHelper.getInstance().getAppName());
        params.put("androidosv",Build.VERSION.SDK_INT + "");

        // oaid
        params.put("msaoaid", UserSession.getInstance().getOaid());

        return params;
    }


    public final void putIfNotEmpty(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }


}
