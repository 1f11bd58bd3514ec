/*
 * Models one book entry, or an ad slot in the same list, with string metadata about the book and
 * two optional ad SDK objects. A multi-item list adapter reads getItemType, which is worked out
 * from item_category on each call. Getters and setters pass values straight through, so anything
 * not set reads as null.
 */
package com.dradenix.mjweather.cartoons.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/**
 * Book or ad row for lists built from IndexDataItem.books and similar sources. Its type constants
 * differ from IndexDataItem's: here AD is 2 and NATIVE_AD is 3, there AD is 3. Compare a type
 * only against the constants of its own class.
 */
public class CartoonInfo implements MultiItemEntity {
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_AD = 2;
    public static final int DATA_ITEM_NATIVE_AD = 3;

    public int itemType;
    public String addtime;
    /**
     * category is a list of CartoonCategoryInfo. chapters, just below, is a single String here,
     * not a list as in CartoonDetailsData.
     */
    public List<CartoonCategoryInfo> category;
    public String chapters;
    public String cover;
    /**
     * cover_down_path and coverl_down_path sit beside cover and coverl as separate strings.
     * Nothing here keeps each pair in step, so setting one leaves the other unchanged.
     */
    public String cover_down_path;
    public String coverl;
    public String coverl_down_path;
    public String free_num;
    public String fullflag_other;
    public String hot;
    public String hot_const;
    public String id;
    public String intro;
    public String last_volume;
    public String old_book_id;
    public String status;
    public String title;
    public String read;
    public String item_category;
    /**
     * ttNativeExpressAd and ksFeedAd hold ad objects from the two imported ad SDKs, each as plain
     * storage with its own setter. Nothing here requires either to be set for a
     * DATA_ITEM_NATIVE_AD row, so a renderer must check both for null.
     */
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;
    public String jump_url;

    /**
     * Worked cases: null, "" and "1" give DATA_ITEM_BOOK (1); "3" gives DATA_ITEM_AD (2); "4"
     * gives DATA_ITEM_NATIVE_AD (3). "2", which IndexDataItem maps to DATA_ITEM_BOOK_HOR, falls
     * here to DATA_ITEM_UNKNOWN (0), as does any other text.
     */
    @Override
    public int getItemType() {
        // Null is treated like "", so a record with no item_category renders as a book, not as
        // unknown.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("1".equals(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_NATIVE_AD;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLast_volume() {
        return last_volume;
    }

    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getCoverl() {
        return coverl;
    }

    public void setCoverl(String coverl) {
        this.coverl = coverl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFullflag_other() {
        return fullflag_other;
    }

    public void setFullflag_other(String fullflag_other) {
        this.fullflag_other = fullflag_other;
    }

    public String getHot_const() {
        return hot_const;
    }

    public void setHot_const(String hot_const) {
        this.hot_const = hot_const;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFree_num() {
        return free_num;
    }

    public void setFree_num(String free_num) {
        this.free_num = free_num;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getCover_down_path() {
        return cover_down_path;
    }

    public void setCover_down_path(String cover_down_path) {
        this.cover_down_path = cover_down_path;
    }

    public String getCoverl_down_path() {
        return coverl_down_path;
    }

    public void setCoverl_down_path(String coverl_down_path) {
        this.coverl_down_path = coverl_down_path;
    }

    public String getOld_book_id() {
        return old_book_id;
    }

    public void setOld_book_id(String old_book_id) {
        this.old_book_id = old_book_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public List<CartoonCategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CartoonCategoryInfo> category) {
        this.category = category;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    /**
     * Returns the stored SDK object itself, so a caller working on it through this getter acts on
     * the same object this row holds.
     */
    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    /**
     * jump_url is held only as a string with no format check, so an empty or null value comes back
     * as is.
     */
    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
