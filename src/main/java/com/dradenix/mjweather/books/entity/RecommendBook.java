package com.dradenix.mjweather.books.entity;

/**
 * window_open: the book recommended while reading. tips_format takes the title as its one
 * argument; url opens as a web page, else jump_url goes through UrlRouter.
 */
public class RecommendBook {

    public String title;
    public String desc;
    public String hot;
    public String cover;
    public String tips_format;
    public String url;
    public String jump_url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getHot() {
        return hot;
    }

    public String getCover() {
        return cover;
    }

    public String getTips_format() {
        return tips_format;
    }

    public String getUrl() {
        return url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
