package com.dradenix.mjweather.application.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One app of a softList page. AppDetailsActivity reads this class from the "json" extra, which
 * also carries AppRecommend rows: their name arrives as title.
 */
public class App {

    public String id;
    @SerializedName(value = "title", alternate = {"name"})
    public String title;
    public String icon;
    public String desc;
    public String date;
    public String size;
    public String number;
    public String jump_url;
    public String item_category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public String getNumber() {
        return number;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getItem_category() {
        return item_category;
    }
}
