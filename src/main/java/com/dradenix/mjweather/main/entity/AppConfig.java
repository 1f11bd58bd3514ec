/*
 * Mirrors the get_config reply: each field name matches a reply key, and nested objects map to
 * other config types. Fields are public and the getters only return them, so anything the server
 * omits stays null and callers must check before use.
 */
package com.dradenix.mjweather.main.entity;

import com.dradenix.mjweather.adPlatform.data.AdvPostConfig;
import com.dradenix.mjweather.adPlatform.data.Tips;
import com.dradenix.mjweather.application.entity.SuperDeblocking;
import com.dradenix.mjweather.books.entity.RecommendBook;

import java.util.List;

/**
 * The app config from get_config. Numbers and times are kept as text.
 */
public class AppConfig {

    public String tab_position;
    /**
     * Entries for the main bar; an empty or null list leaves no tab targets to build from.
     */
    public List<TabTarget> main_content;
    public List<MainTab> apps_tab;
    public AdvPostConfig ad_code_config;
    public AppsConfig app_config;
    public List<String> black_package;
    public ConfigBackgroundAd change_app_ad_config;
    public CplAdConfig cpl_ad;
    public SuperDeblocking deblocking;
    /**
     * Seconds before the VIP dialog shows.
     */
    public String delayed_show_vip;
    public DownloadConfig down_info;
    public BookConfig novel_cover;
    /**
     * Seconds the reading progress bar takes, a decimal.
     */
    public String progress_finish;
    public Tips video_ad_popup;
    public RecommendBook window_open;

    public String getTab_position() {
        return tab_position;
    }

    public List<TabTarget> getMain_content() {
        return main_content;
    }

    public List<MainTab> getApps_tab() {
        return apps_tab;
    }

    public AdvPostConfig getAd_code_config() {
        return ad_code_config;
    }

    public AppsConfig getApp_config() {
        return app_config;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public ConfigBackgroundAd getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public CplAdConfig getCpl_ad() {
        return cpl_ad;
    }

    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public String getDelayed_show_vip() {
        return delayed_show_vip;
    }

    public DownloadConfig getDown_info() {
        return down_info;
    }

    public BookConfig getNovel_cover() {
        return novel_cover;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public RecommendBook getWindow_open() {
        return window_open;
    }
}
