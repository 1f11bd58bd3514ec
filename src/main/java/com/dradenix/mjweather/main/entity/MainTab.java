package com.dradenix.mjweather.main.entity;

/**
 * A tab of the main bar (built from a TabTarget) or of the apps page (apps_tab, read as JSON).
 * index is the position of the entry in the server list.
 */
public class MainTab {

    public String text;
    public String target_id;
    public String normal_icon;
    public String select_icon;
    public int index;

    public MainTab(String text, String target_id, String normal_icon, String select_icon, int index) {
        this.text = text;
        this.target_id = target_id;
        this.normal_icon = normal_icon;
        this.select_icon = select_icon;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getNormal_icon() {
        return normal_icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public int getIndex() {
        return index;
    }
}
