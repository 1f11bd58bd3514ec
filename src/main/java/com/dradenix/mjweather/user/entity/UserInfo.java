package com.dradenix.mjweather.user.entity;

/**
 * The user from guest login and get_user_info. is_vip is "1" for a VIP user; vip and config are
 * the unlock counters.
 */
public class UserInfo {

    public String userid;
    public String nickname;
    public String avatar;
    public String is_vip;
    public String vip;
    public String config;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getVip() {
        return vip;
    }

    public String getConfig() {
        return config;
    }
}
