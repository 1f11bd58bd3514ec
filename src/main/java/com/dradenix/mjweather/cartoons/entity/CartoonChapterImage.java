/*
 * Describes one entry of a chapter's reading list: either a picture given by path and size, or an
 * ad row carrying a PostConfig and a jump URL. A multi-item list adapter reads getItemType to pick
 * the row layout. That value comes from item_category alone, so setting item_category is what
 * switches an entry between picture and ad.
 */
package com.dradenix.mjweather.cartoons.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradenix.mjweather.adPlatform.data.PostConfig;

public class CartoonChapterImage implements MultiItemEntity {
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_IMAGE = 1;
    public static final int DATA_ITEM_AD = 2;

    public int itemType;
    public String img_path;
    public String width;
    public String height;
    public String item_category;
    public PostConfig ad_config;
    public String jump_url;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * An empty or null category gives DATA_ITEM_IMAGE, and "3" gives DATA_ITEM_AD. Any other text,
     * "1" included, falls to DATA_ITEM_UNKNOWN, unlike CartoonInfo where "1" means a book.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_IMAGE;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public PostConfig getAd_config() {
        return ad_config;
    }

    public void setAd_config(PostConfig ad_config) {
        this.ad_config = ad_config;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
