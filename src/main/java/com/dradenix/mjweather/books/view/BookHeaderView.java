package com.dradenix.mjweather.books.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.report.TextConfig;
import app.common.VipDialogHelper;
import app.oaid.RoundedOutlineProvider;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.books.activity.BookDetailsActivity;
import com.dradenix.mjweather.books.entity.BookInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.main.entity.BookConfig;
import com.dradenix.mjweather.views.ShapeTextView;

import java.util.List;

public class BookHeaderView extends LinearLayout {
    public BookHeaderView(Context context) {
        this(context, null);
    }


    public BookHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BookHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_book_header_layout, this);

        // Cover height keeps a 102:139 width-to-height shape on a 102dp base; at density 3,
        // dp2px(102)=306 and 306*139/102=417 px, multiplying before the integer division so no
        // precision is lost.
        int viewCoverHeight = ScreenUtils.getInstance().dp2px(102.0F) * 139 / 102;
        ImageView viewCover = findViewById(R.id.view_cover);
        // Outline providers need API 21, so older versions skip the 6dp rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewCover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(6.0F)));
        }
        // These params are changed in place during construction, before the first layout pass, so
        // the new height is used when the view is first measured.
        ViewGroup.LayoutParams layoutParams = viewCover.getLayoutParams();
        layoutParams.height = viewCoverHeight;

        // The content area is the cover height plus 12dp; e.g. 417 + 36 = 453 px at density 3.
        int contentHeight = viewCoverHeight + ScreenUtils.getInstance().dp2px(12.0F);
        ViewGroup.LayoutParams params = findViewById(R.id.view_content).getLayoutParams();

        params.height = contentHeight;

        // The spacer matches the system status bar height so the card content starts below it.
        findViewById(R.id.status_bar).getLayoutParams().
                height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        View viewRoot = findViewById(R.id.view_root);
        ViewGroup.LayoutParams rootParams = viewRoot.getLayoutParams();
        // Root height is cover plus 52dp plus status bar; e.g. at density 3 with a 72 px status
        // bar: 417 + 156 + 72 = 645 px.
        rootParams.height = viewCoverHeight +
                ScreenUtils.getInstance().dp2px(52.0F) +
                ScreenUtils.getInstance().getStatusBarHeight(getContext());

        viewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the book stored by bindData; before any bind, or after
                // bindData(null), taps do nothing.
                if (v.getTag() != null && v.getTag() instanceof BookInfo) {
                    BookInfo recommend = (BookInfo) v.getTag();
                    openDetails(recommend);
                }
            }
        });
    }

    /**
     * Returns on null; for non-VIP users it schedules the VIP dialog with no delay and never
     * navigates; an empty id is ignored; NEW_TASK lets the start work from a non-Activity context.
     */
    public final void openDetails(BookInfo recommend) {
        if (recommend == null) {
            return;
        }

        if (!UserSession.getInstance().isVipUser()) {
            VipDialogHelper.getInstance().scheduleDialog(0L);
            return;
        }

        if (!TextUtils.isEmpty(recommend.getId())) {
            Intent intent = new Intent(getContext(), BookDetailsActivity.class);
            intent.putExtra("id", recommend.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

    }

    /**
     * The category row is cleared and the tag is stored before the null check, so binding null
     * both empties the tags and disables clicks on the root.
     */
    public void bindData(BookInfo recommend) {
        FlexboxLayout flexboxLayout = findViewById(R.id.book_category);
        flexboxLayout.removeAllViews();
        findViewById(R.id.view_root).setTag(recommend);

        if (recommend == null) {
            return;
        }

        ImageView viewCover = findViewById(R.id.view_cover);
        BookConfig novel = AppUtils.getInstance().getAppConfig().getNovel_cover();
        if (novel != null) {
            ((TextView) findViewById(R.id.view_copyright)).setText(AppUtils.getInstance().fromHtml(novel.getDesc()));
            if ("1".equals(novel.getUnify_image())) {
                ImageLoader.getInstance().displayWithDefault(viewCover, novel.getImage());
            } else {
                ((TextView) findViewById(R.id.view_copyright)).setText("");
                ImageLoader.getInstance().displayWithDefault(viewCover, recommend.getCover());
            }
        } else {
            ((TextView) findViewById(R.id.view_copyright)).setText(AppUtils.getInstance().fromHtml(TextConfig.getInstance().getConfig().getBook_copyright()));
            viewCover.setImageResource(R.drawable.ic_default_book);
        }


        ((TextView) findViewById(R.id.view_title)).setText(recommend.getTitle());
        ((TextView) findViewById(R.id.view_describe)).setText(recommend.getIntro());

        // One outlined tag view is added per category; a null or empty list leaves the row empty.
        List<CartoonCategoryInfo> category = recommend.getCategory();

        if (category != null && category.size() > 0) {
            for (int i = 0; i < category.size(); i++) {
                CartoonCategoryInfo cartoonCategoryInfo = category.get(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                ShapeTextView bottomTextView = new ShapeTextView(flexboxLayout.getContext());
                // A transparent fill in both states leaves only the outline visible.
                bottomTextView.setBackGroundColor(Color.parseColor("#00000000"));
                bottomTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                bottomTextView.setStroke(ScreenUtils.getInstance().dp2px(1.0F));
                bottomTextView.setRadius(ScreenUtils.getInstance().dp2px(20.0F));

                // The category color string drives both the stroke and the text; a null or empty
                // value falls back to #4A90E2, while a non-empty string that Color.parseColor
                // cannot read makes it throw.
                bottomTextView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));
                bottomTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(cartoonCategoryInfo.getColor()) ? "#4A90E2" : cartoonCategoryInfo.getColor()));

                bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                bottomTextView.setIncludeFontPadding(false);
                layoutParams.setMargins(0, 0, 0, 0);
                bottomTextView.setPadding(ScreenUtils.getInstance().dp2px(8.0F), ScreenUtils.getInstance().dp2px(1.0F),
                        ScreenUtils.getInstance().dp2px(8.0F), ScreenUtils.getInstance().dp2px(1.0F));
                bottomTextView.setText(cartoonCategoryInfo.getTitle());
                layoutParams.gravity = Gravity.CLIP_VERTICAL;
                flexboxLayout.addView(bottomTextView, layoutParams);
            }
        }
    }
}
