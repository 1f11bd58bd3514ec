/*
 * Describes one section of a list. A multi-item adapter reads getItemType, derived from
 * item_category, to choose how the section is drawn. A book section carries its entries in books,
 * each a CartoonInfo with its own item_category mapping. is_more reads as "1" unless set to
 * non-empty text, and the two ad SDK fields are plain storage.
 */
package com.dradenix.mjweather.cartoons.entity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class IndexDataItem implements MultiItemEntity {
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_BOOK_HOR = 2;
    public static final int DATA_ITEM_AD = 3;
    public static final int DATA_ITEM_NATIVE = 4;

    public int itemType;
    public String item_category;
    public String data_type;
    public String data_title;
    /**
     * The default is "1". getIs_more also writes "1" back if the field was set to null or "", so
     * after setIs_more("") a getter call returns "1" and leaves the field at "1".
     */
    public String is_more = "1";
    public List<CartoonInfo> books;
    public TTNativeExpressAd ttNativeExpressAd;
    public KsFeedAd ksFeedAd;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Cases: null, "" or "1" give DATA_ITEM_BOOK (1); "2" gives DATA_ITEM_BOOK_HOR (2); "3" gives
     * DATA_ITEM_AD (3); "4" gives DATA_ITEM_NATIVE (4); anything else gives 0.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("1".equals(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("2".equals(item_category)) {
            return DATA_ITEM_BOOK_HOR;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_NATIVE;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getData_title() {
        return data_title;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public List<CartoonInfo> getBooks() {
        return books;
    }

    public void setBooks(List<CartoonInfo> books) {
        this.books = books;
    }

    public String getIs_more() {
        if (TextUtils.isEmpty(is_more)) {
            is_more = "1";
        }
        return is_more;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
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
