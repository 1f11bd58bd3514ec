/*
 * Six server strings returned unchanged: a show flag, an image, a target link and three size
 * values. Callers must parse the sizes and handle null or non-numeric text.
 */
package com.dradenix.mjweather.main.entity;

/**
 * Floating activity icon: shown when small_show is "1". Sizes are numbers kept as text.
 */
public class ConfigActivity {

    public String small_show;
    public String small_img;
    public String jump_url;
    public String width;
    public String height;
    public String view_small_width;

    public String getSmall_show() {
        return small_show;
    }

    public String getSmall_img() {
        return small_img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getView_small_width() {
        return view_small_width;
    }
}
