package com.dradenix.mjweather.application.entity;

/**
 * One recommended app. Passed to AppDetailsActivity as JSON read as App, so jump_url, date and
 * number use App's names.
 */
public class AppRecommend {

    public String id;
    public String name;
    public String describe;
    public String icon;
    public String item_category;
    public String jump_url;
    public String date;
    public String number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon() {
        return icon;
    }

    public String getItem_category() {
        return item_category;
    }
}
