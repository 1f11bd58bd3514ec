/*
 * Groups a list of BannerInfo, a separate single CartoonInfo field, a list of IndexDataItem
 * sections and a PostConfig, each stored and returned as given.
 */
package com.dradenix.mjweather.cartoons.entity;

import com.dradenix.mjweather.adPlatform.data.PostConfig;

import java.util.List;

public class IndexCartoonData {
    public List<BannerInfo> banners;
    public List<IndexDataItem> list;
    public PostConfig ad_item_config;
    /**
     * banner is one CartoonInfo, not a BannerInfo, and is distinct from the banners list above;
     * setting one leaves the other untouched.
     */
    public CartoonInfo banner;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<IndexDataItem> getList() {
        return list;
    }

    public void setList(List<IndexDataItem> list) {
        this.list = list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }

    public void setAd_item_config(PostConfig ad_item_config) {
        this.ad_item_config = ad_item_config;
    }

    public CartoonInfo getBanner() {
        return banner;
    }

    public void setBanner(CartoonInfo banner) {
        this.banner = banner;
    }
}
