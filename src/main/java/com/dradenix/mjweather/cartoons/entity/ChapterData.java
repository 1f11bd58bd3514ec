/*
 * Bundles one chapter's list of CartoonChapterImage entries with a PostConfig, the current and
 * next chapter ids and the next chapter's title, all stored as given.
 */
package com.dradenix.mjweather.cartoons.entity;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

import java.util.List;

public class ChapterData {
    /**
     * Each entry decides its own row kind from its item_category, so pictures and ad rows can
     * share this one list. The list is null until set.
     */
    public List<CartoonChapterImage> list;
    public PostConfig ad_item_config;
    public String next_chapter_title;
    public String next_chapter_id;
    public String now_chapter_id;

    public List<CartoonChapterImage> getList() {
        return list;
    }

    public void setList(List<CartoonChapterImage> list) {
        this.list = list;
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
}
