package com.dradenix.mjweather.main.entity;

/**
 * novel_cover: with unify_image "1" every book shows image as its cover.
 */
public class BookConfig {

    public String desc;
    public String image;
    public String unify_image;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getUnify_image() {
        return unify_image;
    }
}
