/*
 * Holds one chapter as plain fields: its text, the ids and titles of the current and next chapter,
 * and an ad post config. Each field has a getter and setter that do no checking or conversion.
 */
package com.dradenix.mjweather.books.entity;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

public class BookChapterData {

    public String content;
    public String next_chapter_title;
    public String next_chapter_id;
    public String now_chapter_id;
    public String current_chapter_title;

    /**
     * Stays null unless set, as do all other fields, so readers must check before using it.
     */
    public PostConfig ad_item_config;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public void setNext_chapter_title(String next_chapter_title) {
        this.next_chapter_title = next_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getNow_chapter_id() {
        return now_chapter_id;
    }

    public void setNow_chapter_id(String now_chapter_id) {
        this.now_chapter_id = now_chapter_id;
    }

    public String getCurrent_chapter_title() {
        return current_chapter_title;
    }

    public void setCurrent_chapter_title(String current_chapter_title) {
        this.current_chapter_title = current_chapter_title;
    }
}
