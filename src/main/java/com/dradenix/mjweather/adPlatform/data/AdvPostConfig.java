/*
 * Groups PostConfig lists under six keys, one list per field, with plain getters and setters and
 * no other logic. Each list reference is stored and handed back exactly as given.
 */
package com.dradenix.mjweather.adPlatform.data;

import java.util.List;

public class AdvPostConfig {

    /**
     * All six lists stay null until set and there is no empty-list default, so check for null
     * before iterating any of them.
     */
    public List<PostConfig> ad_banner;
    public List<PostConfig> ad_full;
    public List<PostConfig> ad_insert;
    public List<PostConfig> ad_reward;
    public List<PostConfig> ad_splash;
    public List<PostConfig> ad_stream;

    /**
     * Returns the stored reference itself, so changes made through the returned list show up in
     * this object; the other five getters behave the same way.
     */
    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's list are seen here
     * too.
     */
    public void setAd_banner(List<PostConfig> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }

    public void setAd_full(List<PostConfig> ad_full) {
        this.ad_full = ad_full;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public void setAd_insert(List<PostConfig> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public void setAd_reward(List<PostConfig> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public void setAd_splash(List<PostConfig> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public void setAd_stream(List<PostConfig> ad_stream) {
        this.ad_stream = ad_stream;
    }
}
