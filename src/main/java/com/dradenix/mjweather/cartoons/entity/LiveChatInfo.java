/*
 * Carries one comment as four string fields, each returned unchanged by its getter; nothing here
 * decodes, trims or checks the values.
 */
package com.dradenix.mjweather.cartoons.entity;

/**
 * One comment. name and content come URL-encoded.
 */
public class LiveChatInfo {

    public String name;
    public String avatar;
    public String content;
    public String time;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
