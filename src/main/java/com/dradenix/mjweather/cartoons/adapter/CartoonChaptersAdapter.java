/*
 * Binds chapter rows in a chapter list. Each CartoonChapterInfo row gets its name, a text color, a
 * free/paid status label and a cover image with a rounded outline. The text color comes from
 * comparing the item id with currentChapterId. The constructor or setCurrentChapterId sets that
 * id, and convert reads it on every bind, so rows only recolor when they are bound again.
 */
package com.dradenix.mjweather.cartoons.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.oaid.RoundedOutlineProvider;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;

import java.util.List;

/**
 * 用途：漫画列表库
 */
public class CartoonChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

    /**
     * 当前阅读章节
     */
    public String currentChapterId = "";

    /**
     * A null or empty record_id is stored as "", so the equals call in convert never runs on a
     * null field.
     */
    public CartoonChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String record_id) {
        super(R.layout.item_recyler_cartoon_chapter_item, data);
        this.currentChapterId = TextUtils.isEmpty(record_id) ? "" : record_id;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if (item != null) {
            // Keeps the bound item on the row view, so code holding only the view can get back its
            // chapter.
            helper.itemView.setTag(item);
            TextView textView = helper.getView(R.id.item_name);

            // The current chapter wins over read state. Otherwise only an is_read of exactly "1"
            // gets the read color, and null or any other value gets the unread color.
            if (currentChapterId.equals(item.getId())) {
                textView.setTextColor(Color.parseColor("#FF7800"));
            } else {
                textView.setTextColor("1".equals(item.getIs_read()) ? Color.parseColor("#CCCCCC") : Color.parseColor("#333333"));
            }

            //限免标签显示
            helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);


            textView.setText(item.getChapter_name());

            final ImageView icon = helper.getView(R.id.item_cover);
            // View.setOutlineProvider exists only from API 21, so older devices get no rounded
            // outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(3f)));
            }
            ImageLoader.getInstance().displayWithDefault(icon, item.getChaptercover());

        }
    }


    /**
     * Lazily replaces an empty id with "0" and keeps it. After this call, convert compares item
     * ids against "0" instead of "".
     */
    public String getCurrentChapterId() {
        if (TextUtils.isEmpty(currentChapterId)) {
            currentChapterId = "0";
        }
        return currentChapterId;
    }

    /**
     * Stored exactly as given, without the null-to-"" step the constructor applies, and convert
     * calls equals on this field.
     */
    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = currentChapterId;
    }
}
