/*
 * Holds switch and timing settings as Strings, each a public field with a getter and setter that
 * only read or write it. offon, offon_window and the three delayed_close fields start as "0"; all
 * others start null. No value is parsed here, so a caller that wants a number or flag must convert
 * the text itself and handle null or non-numeric input.
 */
package com.dradenix.mjweather.adPlatform.data;

public class Tips {
    /**
     * The "0" default holds only for objects built with new Tips(), and only until a setter or
     * direct assignment replaces it; setOffon(null) leaves null, not "0".
     */
    public String offon = "0";

    public String offon_window = "0";

    /**
     * Stored as text, not a number, so a caller using it as seconds must parse it; unlike the
     * delayed_close fields it is null until set.
     */
    public String show_second;

    /**
     * toast_window_app, toast_window_vip and toast_window_book have no default, so reading any of
     * them before assignment gives null.
     */
    public String toast_window_app;

    public String toast_window_vip;

    public String vip;

    public String book_chapter;

    public String book_chapter_all;

    public String cartoon_chapter;

    public String cartoon_chapter_all;

    public String app_deblocking;

    public String book_deblocking_recommend;

    public String book_back;

    public String normal;

    //书架阅读弹窗显示
    public String toast_window_book;

    //app解锁弹窗延时关闭时长
    public String toast_app_delayed_close = "0";
    //购买使用弹窗延时关闭时长
    public String toast_vip_delayed_close = "0";
    //续章弹窗延时关闭时长
    public String toast_book_delayed_close = "0";


    /**
     * Returns the text as stored; compare it with "0" using equals, not ==, since a value set from
     * elsewhere need not be the same String instance as the literal.
     */
    public String getOffon() {
        return offon;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public String getShow_second() {
        return show_second;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public String getToast_window_app() {
        return toast_window_app;
    }

    public void setToast_window_app(String toast_window_app) {
        this.toast_window_app = toast_window_app;
    }

    public String getToast_window_vip() {
        return toast_window_vip;
    }

    public void setToast_window_vip(String toast_window_vip) {
        this.toast_window_vip = toast_window_vip;
    }

    /**
     * Returns "0" until changed; Integer.parseInt("0") then gives 0, while a null set through the
     * setter would make parseInt throw NumberFormatException.
     */
    public String getToast_app_delayed_close() {
        return toast_app_delayed_close;
    }

    public void setToast_app_delayed_close(String toast_app_delayed_close) {
        this.toast_app_delayed_close = toast_app_delayed_close;
    }

    public String getToast_vip_delayed_close() {
        return toast_vip_delayed_close;
    }

    public void setToast_vip_delayed_close(String toast_vip_delayed_close) {
        this.toast_vip_delayed_close = toast_vip_delayed_close;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getBook_chapter() {
        return book_chapter;
    }

    public void setBook_chapter(String book_chapter) {
        this.book_chapter = book_chapter;
    }

    public String getBook_chapter_all() {
        return book_chapter_all;
    }

    public void setBook_chapter_all(String book_chapter_all) {
        this.book_chapter_all = book_chapter_all;
    }

    public String getCartoon_chapter() {
        return cartoon_chapter;
    }

    public void setCartoon_chapter(String cartoon_chapter) {
        this.cartoon_chapter = cartoon_chapter;
    }

    public String getCartoon_chapter_all() {
        return cartoon_chapter_all;
    }

    public void setCartoon_chapter_all(String cartoon_chapter_all) {
        this.cartoon_chapter_all = cartoon_chapter_all;
    }

    public String getApp_deblocking() {
        return app_deblocking;
    }

    public void setApp_deblocking(String app_deblocking) {
        this.app_deblocking = app_deblocking;
    }

    public String getBook_deblocking_recommend() {
        return book_deblocking_recommend;
    }

    public void setBook_deblocking_recommend(String book_deblocking_recommend) {
        this.book_deblocking_recommend = book_deblocking_recommend;
    }

    public String getBook_back() {
        return book_back;
    }

    public void setBook_back(String book_back) {
        this.book_back = book_back;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getToast_window_book() {
        return toast_window_book;
    }

    public void setToast_window_book(String toast_window_book) {
        this.toast_window_book = toast_window_book;
    }

    /**
     * Shares the "0" default of the app and vip delays, and likewise leaves parsing to the caller.
     */
    public String getToast_book_delayed_close() {
        return toast_book_delayed_close;
    }

    public void setToast_book_delayed_close(String toast_book_delayed_close) {
        this.toast_book_delayed_close = toast_book_delayed_close;
    }
}
