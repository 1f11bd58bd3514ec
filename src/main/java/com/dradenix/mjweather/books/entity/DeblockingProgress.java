/*
 * Carries look_num, progress and coin as strings with plain accessors, so callers needing numbers
 * must parse them and handle null or malformed text.
 */
package com.dradenix.mjweather.books.entity;

public class DeblockingProgress {

    public String look_num;
    public String progress;
    public String coin;

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
