/*
 * Bean for one novel: four text fields and a category list that reuses the cartoon category
 * entity. The getters hand back the stored values, including the list object itself.
 */
package com.dradenix.mjweather.books.entity;

import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;

import java.util.List;

/**
 * One novel of a list or banner.
 */
public class BookInfo {

    public String id;
    public String title;
    public String cover;
    public String intro;
    public List<CartoonCategoryInfo> category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }
}
