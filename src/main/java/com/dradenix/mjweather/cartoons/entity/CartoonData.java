package com.dradenix.mjweather.cartoons.entity;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

import java.util.List;

/**
 * A page of cartoons and the feed ad config for it.
 */
public class CartoonData {

    public List<CartoonInfo> list;
    public PostConfig ad_item_config;

    public List<CartoonInfo> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
