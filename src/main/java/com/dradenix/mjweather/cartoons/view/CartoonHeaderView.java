/*
 * Builds a header card that shows one cartoon's cover, title, intro and category tags, and opens
 * that cartoon's detail screen when tapped. The constructor sizes the cover, the content block and
 * the root from a single cover height plus the status bar height. bindData then stores the cartoon
 * as the root view's tag and fills the views. The root's click listener reads that tag back and
 * passes it to startDetail, which checks VIP status before launching the detail activity, so taps
 * do nothing until bindData has supplied a cartoon.
 */
package com.dradenix.mjweather.cartoons.view;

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

import app.oaid.RoundedOutlineProvider;
import app.common.VipDialogHelper;
import app.user.UserSession;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.google.android.flexbox.FlexboxLayout;
import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.entity.CartoonCategoryInfo;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.views.ShapeTextView;

import java.util.List;

public class CartoonHeaderView extends LinearLayout {
    public CartoonHeaderView(Context context) {
        this(context, null);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_cartoon_header_layout, this);
        // Cover height follows a 102:139 aspect ratio of its 102dp width
        int height = ScreenUtils.getInstance().dp2px(102) * 139 / 102;
        // The value computed above is used as the cover height. At density 3:
        // dp2px(102) = 306, then 306 * 139 = 42534 and 42534 / 102 = 417 px. Multiplying before
        // dividing keeps integer truncation to the last step.
        ImageView cover = findViewById(R.id.view_cover);
        // View.setOutlineProvider exists only from API 21, so the 6dp rounded outline is set only
        // on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cover.setOutlineProvider(new RoundedOutlineProvider(ScreenUtils.getInstance().dp2px(6)));
        }
        cover.getLayoutParams().height = height;
        int paddingVertical = ScreenUtils.getInstance().dp2px(12);
        // The content block is the cover height plus 12dp; at density 3 that is 417 + 36 = 453 px.
        findViewById(R.id.view_content).getLayoutParams().height = height + paddingVertical;
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        View viewRoot = findViewById(R.id.view_root);
        // The root holds a 52dp band, the cover and the status bar; at density 3 with a 72 px
        // status bar that is 156 + 417 + 72 = 645 px.
        viewRoot.getLayoutParams().height = ScreenUtils.getInstance().dp2px(52) + height + ScreenUtils.getInstance().getStatusBarHeight(getContext());
        viewRoot.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            // The tag is only set by bindData, so taps before it runs, or after bindData(null),
            // are ignored.
            if (view.getTag() == null || !(view.getTag() instanceof CartoonInfo)) {
              return;
            }
            CartoonInfo bookItem = (CartoonInfo) view.getTag();
            startDetail(bookItem);
          }
        });
    }


    /**
     * Returns without action on null; non-VIP users get a VIP dialog scheduled with no delay
     * instead of navigation; VIP users reach the detail screen only when the id is non-empty, with
     * id and cover passed as extras.
     */
    public final void startDetail(CartoonInfo bookItem) {
        if (bookItem == null) {
            return;
        }

        if (!UserSession.getInstance().isVipUser()) {
            VipDialogHelper.getInstance().scheduleDialog(0L);
            return;
        }

        if (!TextUtils.isEmpty(bookItem.getId())) {
            Intent it = new Intent(getContext(), CartoonDetailsActivity.class);
            it.putExtra("id", bookItem.getId());
            it.putExtra("cover", bookItem.getCover());
            getContext().startActivity(it);
        }
    }

    /**
     * Safe to call repeatedly: old tags are removed first, and a null item clears the root's tag
     * so later taps are ignored, while the cover, title and intro keep their previous content.
     */
    public void bindData(CartoonInfo bookItem) {
        FlexboxLayout category = findViewById(R.id.book_category);
        // Without this, each rebind would append another set of tags to the flexbox.
        category.removeAllViews();
        // The tag is set before the null check so that a null item also clears the clickable
        // cartoon.
        findViewById(R.id.view_root).setTag(bookItem);
        if (bookItem != null) {
            ImageView cover = findViewById(R.id.view_cover);
            ImageLoader.getInstance().displayWithDefault(cover, bookItem.getCover());
            ((TextView) findViewById(R.id.view_title)).setText(bookItem.getTitle());
            ((TextView) findViewById(R.id.view_describe)).setText(bookItem.getIntro());
            List<CartoonCategoryInfo> categorys = bookItem.getCategory();
            if (categorys != null && categorys.size() > 0) {
                for (int i = 0; i < categorys.size(); i++) {
                    CartoonCategoryInfo info = categorys.get(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ShapeTextView textView = new ShapeTextView(category.getContext());
                    // Both the normal and selected backgrounds are transparent, so each tag shows
                    // only its colored outline and text.
                    textView.setBackGroundColor(Color.parseColor("#00000000"));
                    textView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    textView.setStroke(ScreenUtils.getInstance().dp2px(1));
                    textView.setRadius(ScreenUtils.getInstance().dp2px(20));
                    // An empty color falls back to #4A90E2; a non-empty value must be a format
                    // Color.parseColor accepts, or it throws IllegalArgumentException.
                    textView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(info.getColor()) ? "#4A90E2" : info.getColor()));
                    textView.setTextColor(Color.parseColor(TextUtils.isEmpty(info.getColor()) ? "#4A90E2" : info.getColor()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setIncludeFontPadding(false);
                    layoutParams.setMargins(0, 0, 0, 0);
                    textView.setPadding(ScreenUtils.getInstance().dp2px(8), ScreenUtils.getInstance().dp2px(1), ScreenUtils.getInstance().dp2px(8),
                            ScreenUtils.getInstance().dp2px(1));
                    textView.setText(info.getTitle());
                    layoutParams.gravity = Gravity.CLIP_VERTICAL;
                    category.addView(textView, layoutParams);
                }
            }
        }
    }
}
