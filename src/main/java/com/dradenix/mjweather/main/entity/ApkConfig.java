/*
 * Four channel identifiers held as strings and returned unchanged by their getters. A key absent
 * from the source leaves its field null.
 */
package com.dradenix.mjweather.main.entity;

/**
 * Channel info read from META-INF/channelconfig.json inside the apk.
 */
public class ApkConfig {

    public String site_id;
    public String soft_id;
    public String node_id;
    public String node_url;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }
}
