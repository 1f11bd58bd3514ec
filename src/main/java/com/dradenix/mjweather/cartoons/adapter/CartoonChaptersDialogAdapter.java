/*
 * Binds chapter rows for the chapter dialog of the reading screen. The rules for color, free
 * label, tag and cover match the chapter list adapter, and each row also shows its add time. Both
 * the constructor and setCurrentChapterId turn a null or empty id into "". That keeps
 * currentChapterId non-null for the equals call in convert, whatever the caller passes.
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
 * 用途：漫画看书界面ChapterDialog弹出窗口adapter
 */
public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

    /**
     * 当前阅读章节
     */
    public String currentChapterId;

    public CartoonChaptersDialogAdapter(@Nullable List<CartoonChapterInfo> data, String record_id) {
        super(R.layout.item_cartoon_dialog_chapters, data);
        // Normalized so that convert can call equals on the field without a null check.
        this.currentChapterId = TextUtils.isEmpty(record_id) ? "" : record_id;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if (item != null) {
            helper.itemView.setTag(item);
            TextView textView = helper.getView(R.id.item_name);

            // The current chapter is checked first. After that, only an is_read of exactly "1"
            // selects the read color, and anything else selects the unread color.
            if (currentChapterId.equals(item.getId())) {
                textView.setTextColor(Color.parseColor("#FF7800"));
            } else {
                textView.setTextColor("1".equals(item.getIs_read()) ? Color.parseColor("#CCCCCC") : Color.parseColor("#333333"));
            }

            //限免标签显示
            helper.getView(R.id.item_status).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);


            textView.setText(item.getChapter_name());

            final ImageView icon = helper.getView(R.id.item_cover);
            // The 3dp rounded outline is applied only on API 21 and later, where
            // View.setOutlineProvider exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(3f)));
            }

            // The add time is shown as the item supplies it, with no formatting here.
            TextView tv_addtime = helper.getView(R.id.item_duration);
            tv_addtime.setText(item.getAddtime());

            ImageLoader.getInstance().displayWithDefault(icon, item.getChaptercover());

        }
    }


    /**
     * Applies the same null-or-empty-to-"" rule as the constructor, unlike the setter in
     * CartoonChaptersAdapter.
     */
    public void setCurrentChapterId(String currentChapterId) {
        this.currentChapterId = TextUtils.isEmpty(currentChapterId) ? "" : currentChapterId;
    }
}
