/*
 * Holds the index page data: a single banner book, the BookCategory sections that
 * IndexBooksAdapter displays, and an ad post config.
 */
package com.dradenix.mjweather.books.entity;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

import java.util.List;

public class BookData {

    public BookInfo bannner;
    public List<BookCategory> list;
    public PostConfig ad_item_config;

    /**
     * The Banner accessors read and write the field spelled bannner.
     */
    public BookInfo getBanner() {
        return bannner;
    }

    public void setBanner(BookInfo bannner) {
        this.bannner = bannner;
    }

    public List<BookCategory> getList() {
        return list;
    }

    public void setList(List<BookCategory> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }
}
