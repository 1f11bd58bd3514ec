/*
 * Keeps the server-supplied app config and a WindowAppInfo in one lazily created singleton; saving
 * a config persists it through AppUtils and gives its ad-code part to AdPostConfigManager.
 */
package app.common;

import ad.report.AdPostConfigManager;
import app.util.AppUtils;

import com.dradenix.mjweather.adPlatform.data.WindowAppInfo;
import com.dradenix.mjweather.main.entity.AppConfig;

/**
 * Singleton. The config is persisted through AppUtils, while appInfo lives only in memory.
 */
public class ConfigManager {
    public static volatile ConfigManager instance;
    public WindowAppInfo appInfo;

    public static ConfigManager getInstance() {
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager();
            }
            return instance;
        }
    }

    /**
     * Needs a non-null config; the ad-code settings are pushed to AdPostConfigManager after
     * AppUtils stores the config.
     */
    public void saveConfig(AppConfig config) {
        AppUtils.getInstance().setAppConfig(config);
        AdPostConfigManager.getInstance().setConfig(config.getAd_code_config());
    }


    /**
     * Null until setAppInfo is called; the value is not persisted.
     */
    public WindowAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(WindowAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
