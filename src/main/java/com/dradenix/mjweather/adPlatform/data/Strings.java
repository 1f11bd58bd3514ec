/*
 * Holds a flat set of display text values, one public String field per key, each paired with a
 * getter and setter that only read or write that field. The class declares no constructor, so the
 * implicit no-argument one leaves every field null until something assigns it. Nothing here
 * checks, trims, formats or falls back between values: what is stored is returned unchanged, and a
 * null stays null. The public fields and the accessors reach the same storage, so a direct field
 * write and a setter call are interchangeable.
 */
package com.dradenix.mjweather.adPlatform.data;

/**
 * Defines no equals, hashCode or toString, so two instances holding identical text compare unequal
 * and print in Object's default form.
 */
public class Strings {

    /**
     * The ad_unknown_ fields are independent values; none is derived from another, so each must be
     * supplied on its own.
     */
    public String ad_unknown_config;
    public String ad_unknown_source;
    public String ad_unknown_type;
    public String ad_unknown_loading;
    public String ad_unknown_success;
    public String ad_unknown_try;
    public String ad_unknown_error;
    public String ad_unknown_appid;
    public String ad_unknown_postid;
    public String ad_unknown_context;
    public String ad_unknown_ad;
    /**
     * ad_play_error and ad_video_forbidden follow the same rule as the block above: plain storage
     * with no default text.
     */
    public String ad_play_error;
    public String ad_video_forbidden;
    /**关闭*/
    public String ad_close;
    /**
     * Null until set, like every other field in this class.
     */
    public String ad_init_error;

    /** 加载中*/
    public String text_loading;
    /**
     * text_empty and data_empty are separate fields; setting one does not fill the other.
     */
    public String text_empty;
    public String text_tips;
    //app 详情标题
    public String app_details_title;
    //app 详情介绍
    public String app_details_tips;

    //权限提示
    public String tips_permission;
    //提交权限
    public String submit_permission;
    //提交立即开启
    public String submit_open;

    //阅读进度
    public String position_tips;

    /**
     * Stored alongside position_tips, but filling one leaves the other untouched.
     */
    public String position_progress;

    /**
     * Held exactly as set; no code here substitutes arguments into it, so any placeholder handling
     * happens wherever the text is read.
     */
    public String recommend_book_format;

    public String recommend_book_tips;

    public String recommend_title;

    /**
     * follow, book_follow and book_follow_empty are three separate fields, and none falls back to
     * another when null.
     */
    public String follow;

    public String details_chapter;

    public String details_chapter_list;

    public String details_commend;

    public String details_like;

    public String details_look;

    /**
     * The field and its accessors share this exact spelling, so callers must use
     * getRequst_recommend and setRequst_recommend; renaming one without the others breaks the
     * pairing.
     */
    public String requst_recommend;

    public String unlocker_more_chapter;

    /**
     * Like recommend_book_format, stored and returned with no formatting applied in this class.
     */
    public String look_video_format;

    public String book_copyright;

    /**
     * load_error is independent of ad_play_error, vip_error and download_error; each error text
     * must be set separately.
     */
    public String load_error;

    /**
     * load_ing and text_loading are distinct fields, so filling one leaves the other null.
     */
    public String load_ing;

    public String app_text_update;

    public String app_text_people;

    public String vip_error;

    /**
     * Spelled the same way in the field and both accessors, so the accessor names must match it
     * character for character.
     */
    public String vip_requst;

    public String vip_loading;

    public String text_changed;

    public String text_make;

    /**
     * book_like_false and book_like_true are two independent strings rather than one value chosen
     * by a flag; picking between them is left to the caller.
     */
    public String book_like_false;

    public String book_like_true;

    public String book_follow;

    public String book_num;

    /** 去看广告*/
    public String book_unlocker;
    /**全本解锁*/
    public String book_all_chapter_unlocker;
    /**
     * book_next_chapter and cartoon_next_chapter are kept apart, so book and cartoon screens can
     * get different text.
     */
    public String book_next_chapter;

    public String book_progress;

    public String book_empty;

    public String book_follow_empty;

    public String book_chapter_empty;

    public String book_chapter_continue;

    public String book_chapter_more;

    public String book_back_chapter;

    /**
     * cartoon_all and book_all are likewise separate, with no shared fallback.
     */
    public String cartoon_all;

    public String book_all;

    public String locker_continue;

    public String data_empty;

    public String cartoon_next_chapter;

    /**
     * Independent of text_loading and load_ing, even though all three are loading-related keys.
     */
    public String data_loading_tips;

    /**立即观看*/
    public String download_look;

    /**立即下载*/
    public String download_now;

    /**去使用*/
    public String download_vail;

    /**打开*/
    public String download_open;

    /**安装*/
    public String download_install;

    /**准备*/
    public String download_reday;

    /**下载中*/
    public String download_ing;

    /**下载错误*/
    public String download_error;

    /**继续*/
    public String download_continue;

    /**稍后检查*/
    public String download_checked;

    /**请下载&安装最新版本*/
    public String download_tips;

    /**去下载*/
    public String download_tips_now;

    /**返回*/
    public String back_text;
    /**版本*/
    public String version;
    /**缓存*/
    public String cache;
    /**秒后关闭*/
    public String count_down;
    /**返回继续阅读*/
    public String locker_read;

    /**
     * Getters here return the stored reference directly; String is immutable, so callers cannot
     * change the held text through it.
     */
    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    /**
     * Setters accept any value, including null and the empty string, and overwrite the previous
     * value without notice.
     */
    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public void setAd_unknown_error(String ad_unknown_error) {
        this.ad_unknown_error = ad_unknown_error;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    /**
     * A plain read like the other getters; the blank line inside changes nothing.
     */
    public String getAd_video_forbidden() {

        return ad_video_forbidden;
    }

    public void setAd_video_forbidden(String ad_video_forbidden) {
        this.ad_video_forbidden = ad_video_forbidden;
    }

    public String getAd_close() {
        return ad_close;
    }

    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getAd_init_error() {
        return ad_init_error;
    }

    public void setAd_init_error(String ad_init_error) {
        this.ad_init_error = ad_init_error;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public String getText_tips() {
        return text_tips;
    }

    public void setText_tips(String text_tips) {
        this.text_tips = text_tips;
    }

    public String getApp_details_title() {
        return app_details_title;
    }

    public void setApp_details_title(String app_details_title) {
        this.app_details_title = app_details_title;
    }

    public String getApp_details_tips() {
        return app_details_tips;
    }

    public void setApp_details_tips(String app_details_tips) {
        this.app_details_tips = app_details_tips;
    }

    public String getTips_permission() {
        return tips_permission;
    }

    public void setTips_permission(String tips_permission) {
        this.tips_permission = tips_permission;
    }

    public String getSubmit_permission() {
        return submit_permission;
    }

    public void setSubmit_permission(String submit_permission) {
        this.submit_permission = submit_permission;
    }

    public String getSubmit_open() {
        return submit_open;
    }

    public void setSubmit_open(String submit_open) {
        this.submit_open = submit_open;
    }

    public String getPosition_tips() {
        return position_tips;
    }

    public void setPosition_tips(String position_tips) {
        this.position_tips = position_tips;
    }

    public String getPosition_progress() {
        return position_progress;
    }

    public void setPosition_progress(String position_progress) {
        this.position_progress = position_progress;
    }

    /**
     * Returns the raw stored text; no arguments are filled in here.
     */
    public String getRecommend_book_format() {
        return recommend_book_format;
    }

    public void setRecommend_book_format(String recommend_book_format) {
        this.recommend_book_format = recommend_book_format;
    }

    public String getRecommend_book_tips() {
        return recommend_book_tips;
    }

    public void setRecommend_book_tips(String recommend_book_tips) {
        this.recommend_book_tips = recommend_book_tips;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getDetails_chapter() {
        return details_chapter;
    }

    public void setDetails_chapter(String details_chapter) {
        this.details_chapter = details_chapter;
    }

    public String getDetails_chapter_list() {
        return details_chapter_list;
    }

    public void setDetails_chapter_list(String details_chapter_list) {
        this.details_chapter_list = details_chapter_list;
    }

    public String getDetails_commend() {
        return details_commend;
    }

    public void setDetails_commend(String details_commend) {
        this.details_commend = details_commend;
    }

    public String getDetails_like() {
        return details_like;
    }

    public void setDetails_like(String details_like) {
        this.details_like = details_like;
    }

    public String getDetails_look() {
        return details_look;
    }

    public void setDetails_look(String details_look) {
        this.details_look = details_look;
    }

    /**
     * The accessor name carries the field's spelling exactly.
     */
    public String getRequst_recommend() {
        return requst_recommend;
    }

    public void setRequst_recommend(String requst_recommend) {
        this.requst_recommend = requst_recommend;
    }

    public String getUnlocker_more_chapter() {
        return unlocker_more_chapter;
    }

    public void setUnlocker_more_chapter(String unlocker_more_chapter) {
        this.unlocker_more_chapter = unlocker_more_chapter;
    }

    public String getLook_video_format() {
        return look_video_format;
    }

    public void setLook_video_format(String look_video_format) {
        this.look_video_format = look_video_format;
    }

    public String getBook_copyright() {
        return book_copyright;
    }

    public void setBook_copyright(String book_copyright) {
        this.book_copyright = book_copyright;
    }

    public String getLoad_error() {
        return load_error;
    }

    public void setLoad_error(String load_error) {
        this.load_error = load_error;
    }

    public String getLoad_ing() {
        return load_ing;
    }

    public void setLoad_ing(String load_ing) {
        this.load_ing = load_ing;
    }

    public String getApp_text_update() {
        return app_text_update;
    }

    public void setApp_text_update(String app_text_update) {
        this.app_text_update = app_text_update;
    }

    public String getApp_text_people() {
        return app_text_people;
    }

    public void setApp_text_people(String app_text_people) {
        this.app_text_people = app_text_people;
    }

    public String getVip_error() {
        return vip_error;
    }

    public void setVip_error(String vip_error) {
        this.vip_error = vip_error;
    }

    public String getVip_requst() {
        return vip_requst;
    }

    public void setVip_requst(String vip_requst) {
        this.vip_requst = vip_requst;
    }

    public String getVip_loading() {
        return vip_loading;
    }

    public void setVip_loading(String vip_loading) {
        this.vip_loading = vip_loading;
    }

    public String getText_changed() {
        return text_changed;
    }

    public void setText_changed(String text_changed) {
        this.text_changed = text_changed;
    }

    public String getText_make() {
        return text_make;
    }

    public void setText_make(String text_make) {
        this.text_make = text_make;
    }

    /**
     * Returns only the false-state text; the matching true-state text comes from
     * getBook_like_true.
     */
    public String getBook_like_false() {
        return book_like_false;
    }

    public void setBook_like_false(String book_like_false) {
        this.book_like_false = book_like_false;
    }

    public String getBook_like_true() {
        return book_like_true;
    }

    public void setBook_like_true(String book_like_true) {
        this.book_like_true = book_like_true;
    }

    public String getBook_follow() {
        return book_follow;
    }

    public void setBook_follow(String book_follow) {
        this.book_follow = book_follow;
    }

    public String getBook_num() {
        return book_num;
    }

    public void setBook_num(String book_num) {
        this.book_num = book_num;
    }

    public String getBook_unlocker() {
        return book_unlocker;
    }

    public void setBook_unlocker(String book_unlocker) {
        this.book_unlocker = book_unlocker;
    }

    /**
     * Independent of getBook_unlocker; setting one leaves the other as it was.
     */
    public String getBook_all_chapter_unlocker() {
        return book_all_chapter_unlocker;
    }

    public void setBook_all_chapter_unlocker(String book_all_chapter_unlocker) {
        this.book_all_chapter_unlocker = book_all_chapter_unlocker;
    }

    public String getBook_next_chapter() {
        return book_next_chapter;
    }

    public void setBook_next_chapter(String book_next_chapter) {
        this.book_next_chapter = book_next_chapter;
    }

    public String getBook_progress() {
        return book_progress;
    }

    public void setBook_progress(String book_progress) {
        this.book_progress = book_progress;
    }

    public String getBook_empty() {
        return book_empty;
    }

    public void setBook_empty(String book_empty) {
        this.book_empty = book_empty;
    }

    public String getBook_follow_empty() {
        return book_follow_empty;
    }

    public void setBook_follow_empty(String book_follow_empty) {
        this.book_follow_empty = book_follow_empty;
    }

    public String getBook_chapter_empty() {
        return book_chapter_empty;
    }

    public void setBook_chapter_empty(String book_chapter_empty) {
        this.book_chapter_empty = book_chapter_empty;
    }

    public String getBook_chapter_continue() {
        return book_chapter_continue;
    }

    public void setBook_chapter_continue(String book_chapter_continue) {
        this.book_chapter_continue = book_chapter_continue;
    }

    public String getBook_chapter_more() {
        return book_chapter_more;
    }

    public void setBook_chapter_more(String book_chapter_more) {
        this.book_chapter_more = book_chapter_more;
    }

    public String getBook_back_chapter() {
        return book_back_chapter;
    }

    public void setBook_back_chapter(String book_back_chapter) {
        this.book_back_chapter = book_back_chapter;
    }

    public String getCartoon_all() {
        return cartoon_all;
    }

    public void setCartoon_all(String cartoon_all) {
        this.cartoon_all = cartoon_all;
    }

    public String getBook_all() {
        return book_all;
    }

    public void setBook_all(String book_all) {
        this.book_all = book_all;
    }

    public String getLocker_continue() {
        return locker_continue;
    }

    public void setLocker_continue(String locker_continue) {
        this.locker_continue = locker_continue;
    }

    public String getData_empty() {
        return data_empty;
    }

    public void setData_empty(String data_empty) {
        this.data_empty = data_empty;
    }

    public String getCartoon_next_chapter() {
        return cartoon_next_chapter;
    }

    public void setCartoon_next_chapter(String cartoon_next_chapter) {
        this.cartoon_next_chapter = cartoon_next_chapter;
    }

    public String getData_loading_tips() {
        return data_loading_tips;
    }

    public void setData_loading_tips(String data_loading_tips) {
        this.data_loading_tips = data_loading_tips;
    }

    /**
     * Each download_ accessor from here on touches only its own field; setting download_now, for
     * example, leaves download_install null if it was never set.
     */
    public String getDownload_look() {
        return download_look;
    }

    public void setDownload_look(String download_look) {
        this.download_look = download_look;
    }

    public String getDownload_now() {
        return download_now;
    }

    public void setDownload_now(String download_now) {
        this.download_now = download_now;
    }

    public String getDownload_vail() {
        return download_vail;
    }

    public void setDownload_vail(String download_vail) {
        this.download_vail = download_vail;
    }

    public String getDownload_open() {
        return download_open;
    }

    public void setDownload_open(String download_open) {
        this.download_open = download_open;
    }

    public String getDownload_install() {
        return download_install;
    }

    public void setDownload_install(String download_install) {
        this.download_install = download_install;
    }

    /**
     * The accessor name keeps the field's spelling, so getDownload_reday is the only way to read
     * this value through a getter.
     */
    public String getDownload_reday() {
        return download_reday;
    }

    public void setDownload_reday(String download_reday) {
        this.download_reday = download_reday;
    }

    public String getDownload_ing() {
        return download_ing;
    }

    public void setDownload_ing(String download_ing) {
        this.download_ing = download_ing;
    }

    public String getDownload_error() {
        return download_error;
    }

    public void setDownload_error(String download_error) {
        this.download_error = download_error;
    }

    public String getDownload_continue() {
        return download_continue;
    }

    public void setDownload_continue(String download_continue) {
        this.download_continue = download_continue;
    }

    public String getDownload_checked() {
        return download_checked;
    }

    public void setDownload_checked(String download_checked) {
        this.download_checked = download_checked;
    }

    public String getDownload_tips() {
        return download_tips;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    /**
     * A separate field from download_tips; both must be set if both are read.
     */
    public String getDownload_tips_now() {
        return download_tips_now;
    }

    public void setDownload_tips_now(String download_tips_now) {
        this.download_tips_now = download_tips_now;
    }

    public String getBack_text() {
        return back_text;
    }

    public void setBack_text(String back_text) {
        this.back_text = back_text;
    }

    /**
     * Only a text value like the rest; nothing in this class reads or computes a real version.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    /**
     * Returns text only; no countdown runs in this class.
     */
    public String getCount_down() {
        return count_down;
    }

    public void setCount_down(String count_down) {
        this.count_down = count_down;
    }

    public String getLocker_read() {
        return locker_read;
    }

    /**
     * Last setter; like all the others it overwrites without checks, so a null here makes
     * getLocker_read return null.
     */
    public void setLocker_read(String locker_read) {
        this.locker_read = locker_read;
    }
}
