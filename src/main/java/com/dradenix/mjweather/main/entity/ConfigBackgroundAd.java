package com.dradenix.mjweather.main.entity;

/**
 * change_app_ad_config: how many of each ad kind to show on return from the background.
 */
public class ConfigBackgroundAd {

    public String full_screen_ad;
    public String table_screen_ad;
    public String start_screen_ad;

    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }
}
