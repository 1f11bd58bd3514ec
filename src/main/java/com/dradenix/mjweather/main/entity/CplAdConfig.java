package com.dradenix.mjweather.main.entity;

/**
 * cpl_ad: the full window overlay is shown when is_forbid is "1" and jump_url is set.
 */
public class CplAdConfig {

    public String is_forbid;
    public String jump_url;

    public String getIs_forbid() {
        return is_forbid;
    }

    public String getJump_url() {
        return jump_url;
    }
}
