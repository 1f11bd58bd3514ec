package com.dradenix.mjweather.main.entity;

/**
 * down_info: the app offered for download on the book and cartoon "more" pages.
 */
public class DownloadConfig {

    public String package_name;
    public String apk_name;
    public String apk_path;
    public String h5_url;

    public String getPackage_name() {
        return package_name;
    }

    public String getApk_name() {
        return apk_name;
    }

    public String getApk_path() {
        return apk_path;
    }

    public String getH5_url() {
        return h5_url;
    }
}
