/*
 * Binds each chapter into a row of the chapter list, marking the row whose id equals
 * currentChapterId as the current chapter and hiding a badge on free chapters.
 */
package com.dradenix.mjweather.books.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.entity.CartoonChapterInfo;

import java.util.List;

/**
 * 章节目录
 */
public class BookChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

    /**
     * Compared by equals with each item's id, so it must not be null; both the constructor and
     * setCurrentChapterId assign it.
     */
    public String currentChapterId = "";

    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String record_id) {
        super(R.layout.item_recyler_book_chapter_item, data);
        this.currentChapterId = record_id;
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {

        if (item != null) {

            // The bound chapter is stored on the row view so code holding only the view can read
            // it back.
            helper.itemView.setTag(item);

            TextView chapterName = helper.getView(R.id.item_chapter_name);

            chapterName.setBackgroundResource(currentChapterId.equals(item.getId()) ? R.drawable.bg_book_chapter_current_item : R.drawable.bg_book_chapter_normal_item);
            // The current chapter always gets the highlight colour; any other row takes one of two
            // colours depending on whether is_read equals "1".
            chapterName.setTextColor(currentChapterId.equals(item.getId()) ? Color.parseColor("#FA6657") : Color.parseColor("1".equals(item.getIs_read()) ? "#CCCCCC" : "#666666"));

            // The badge is hidden only when free is exactly "1"; null or any other value shows it.
            helper.getView(R.id.item_chapter_super).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
            helper.setText(R.id.item_chapter_name, AppUtils.getInstance().fromHtml(item.getChapter_name()));
        }
    }

    /**
     * Only stores the id; rows already bound keep their look until convert runs for them again.
     */
    public void setCurrentChapterId(String currentReadChapter) {
        currentChapterId = currentReadChapter;
    }
}
