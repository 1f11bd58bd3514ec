/*
 * Holds one chapter entry as plain strings, with two getters that replace an empty value with a
 * default before returning it.
 */
package com.dradenix.mjweather.cartoons.entity;

import android.text.TextUtils;

public class CartoonChapterInfo {
    public String addtime;
    public String chapter_name;
    public String chaptercover;
    public String chapterorder;
    /**
     * The "0" set here lasts only until a setter or direct write replaces it. After setFree(null)
     * or setFree(""), getFree stores and returns "1" instead, so the raw field and the getter can
     * disagree.
     */
    public String free = "0";
    public String id;
    public String is_read;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public void setChaptercover(String chaptercover) {
        this.chaptercover = chaptercover;
    }

    public String getChapterorder() {
        return chapterorder;
    }

    public void setChapterorder(String chapterorder) {
        this.chapterorder = chapterorder;
    }

    public String getFree() {
        if (TextUtils.isEmpty(free)) {
            free = "1";
        }
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes "0" back into is_read when it is null or empty, so later direct reads of the field
     * also see "0".
     */
    public String getIs_read() {
        if (TextUtils.isEmpty(is_read)) {
            is_read = "0";
        }
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
