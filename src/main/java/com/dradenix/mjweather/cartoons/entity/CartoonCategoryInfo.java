package com.dradenix.mjweather.cartoons.entity;

/**
 * A category tag; color is a "#RRGGBB" text, empty for the default.
 */
public class CartoonCategoryInfo {

    public String title;
    public String color;

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
