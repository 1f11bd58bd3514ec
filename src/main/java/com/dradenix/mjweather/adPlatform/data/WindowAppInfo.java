package com.dradenix.mjweather.adPlatform.data;

/**
 * Icon and name of the app last opened in AppDetailsActivity, kept in memory by ConfigManager.
 */
public class WindowAppInfo {

    public String icon;
    public String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
