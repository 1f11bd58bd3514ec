/*
 * Holds one entry of the index book list: a section with its title, flags and books, or an ad
 * object to show in its place. getItemType derives the row type from the item_category string, and
 * IndexBooksAdapter uses that type to pick a layout and binder.
 */
package com.dradenix.mjweather.books.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class BookCategory implements MultiItemEntity {

    /**
     * The values getItemType can return; IndexBooksAdapter registers one layout for each.
     */
    public final static int DATA_ITEM_DEFAULT = 0;
    public final static int DATA_ITEM_AD = 3;
    public final static int DATA_ITEM_NATIVE = 4;

    /**
     * Returned only when item_category is non-empty and neither "3" nor "4"; in every other case
     * setItemType has no effect.
     */
    public int itemType = DATA_ITEM_DEFAULT;

    @Override
    public int getItemType() {
        // Example: null or "" gives DATA_ITEM_DEFAULT, "3" gives DATA_ITEM_AD, "4" gives
        // DATA_ITEM_NATIVE, and "7" falls through to the itemType field.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_DEFAULT;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_NATIVE;
        }
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public String item_category;
    public String data_title;
    public String data_type;
    public String is_more;
    public List<BookInfo> novels;
    /**
     * Set at runtime rather than read from the section data. bindFeedAd shows ttNativeExpressAd
     * first and ksFeedAd only when the former is null.
     */
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;


    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getData_title() {
        return data_title;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getIs_more() {
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public List<BookInfo> getNovels() {
        return novels;
    }

    public void setNovels(List<BookInfo> novels) {
        this.novels = novels;
    }


    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
