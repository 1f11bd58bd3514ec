/*
 * Shows a chapter footer with previous and next buttons and passes their taps to a
 * ChapterNavigator supplied through setHelper; taps before setHelper are ignored. The previous
 * button's label comes from TextConfig at construction, while setNextChapterTitle relabels the
 * next button whenever the caller supplies a new chapter title.
 */
package com.dradenix.mjweather.cartoons.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cartoon.presenter.ChapterNavigator;
import ad.report.TextConfig;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.activity.CartoonImageActivity;

public class ChapterFooterView extends RelativeLayout {
    /**
     * Null until setHelper is called; both click branches check it before use.
     */
    public ChapterNavigator helper;

    public ChapterFooterView(Context context) {
        this(context, null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_chapter_changed_layout, this);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_chapter_last:
                        if (helper != null) {
                            helper.lastChapter();
                        }
                        break;
                    case R.id.btn_chapter_next:
                        if (helper != null) {
                            helper.nextChapter();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        ((TextView) findViewById(R.id.btn_chapter_last)).setText(TextConfig.getInstance().getConfig().getBook_back_chapter());
        findViewById(R.id.btn_chapter_last).setOnClickListener(listener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(listener);
    }

    public void setHelper(ChapterNavigator help) {
        this.helper = help;
    }

    /**
     * A title equal to UN_ALL_CHAPTER is shown verbatim; otherwise it is split on whitespace and
     * the second token is formatted into the next-chapter template, so "Chapter 12 Ending" yields
     * "12". A single-token title is used whole, and a title with leading whitespace yields an
     * empty first token, so its first word is used.
     */
    public void setNextChapterTitle(String title) {
        TextView textView = findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)) {
            if(CartoonImageActivity.UN_ALL_CHAPTER.equals(title)){
                textView.setText(title);
                return;
            }
            String[] split = title.split("\\s+");
            if (split.length > 1) {
                textView.setText(String.format(TextConfig.getInstance().getConfig().getCartoon_next_chapter(), split[1]));
            } else {
                textView.setText(String.format(TextConfig.getInstance().getConfig().getCartoon_next_chapter(), split[0]));
            }
        } else {
            // Reached for null or empty titles, which are formatted as an empty string.
            textView.setText(String.format(TextConfig.getInstance().getConfig().getCartoon_next_chapter(), TextUtils.isEmpty(title) ? "" : title));
        }
    }
}
