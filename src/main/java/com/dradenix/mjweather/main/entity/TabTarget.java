/*
 * Holds a label, a target id and two icon strings, each returned unchanged. An absent key leaves
 * null, so callers check before building a MainTab.
 */
package com.dradenix.mjweather.main.entity;

/**
 * One main_content entry: target_id "1" to "4" names the tab page.
 */
public class TabTarget {

    public String text;
    public String target_id;
    public String icon;
    public String icon_check;

    public String getText() {
        return text;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_check() {
        return icon_check;
    }
}
