package com.dradenix.mjweather.main.entity;

/**
 * app_config: texts of the app details page and the page its start button opens when the app
 * itself has no jump_url.
 */
public class AppsConfig {

    public String app_describe;
    public String app_tips;
    public String url;
    public String jump_url;

    public String getApp_describe() {
        return app_describe;
    }

    public String getApp_tips() {
        return app_tips;
    }

    public String getUrl() {
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
