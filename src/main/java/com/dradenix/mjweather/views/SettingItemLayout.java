/*
 * Builds a settings row by inflating a fixed child layout into this LinearLayout. When XML
 * attributes are given, it styles the row once from them: title and secondary text with colour and
 * size, a leading icon, a trailing icon, a divider line, a bottom spacer and the row height. After
 * construction, the setters change single child views at run time and the getters read text back.
 * The child fields are only assigned in the constructor, so any run-time styling has to come after
 * it.
 */
package com.dradenix.mjweather.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.common.CommonStyleable;
import app.util.ScreenUtils;

import com.incomplete.postage.backset.R;

public class SettingItemLayout extends LinearLayout {

    /**
     * Child views found in the inflated layout. The setters and getters null-check them, so if the
     * layout lacks one of these ids, the matching calls do nothing.
     */
    public TextView itemTitleView;
    public TextView moreTitleView;
    public ImageView itemIconView;
    public ImageView moreIconView;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * The constructor calls this. With null attrs the row only inflates and binds its children,
     * and keeps the layout file's own text, colours, visibility and height.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls below find them.
        View.inflate(context, R.layout.view_commen_item_layout, this);
        itemIconView = findViewById(R.id.view_item_icon);
        itemTitleView = findViewById(R.id.view_item_title);
        moreTitleView = findViewById(R.id.view_more_title);
        moreIconView = findViewById(R.id.view_more_icon);
        View viewLine = findViewById(R.id.view_line);
        View spaceView = findViewById(R.id.view_bottom_space);
        View viewEmpty = findViewById(R.id.view_empty);
        if (attrs != null) {
            // Indexes into this array come from R.styleable, so each one must match the position
            // of the same attribute in CommonStyleable.SettingItemLayout.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, CommonStyleable.SettingItemLayout);

            String itemTitle = styledAttributes.getString(R.styleable.SettingItemLayout_item_title);
            int itemTitleColor = styledAttributes.getInt(R.styleable.SettingItemLayout_item_title_color, ContextCompat.getColor(getContext(), R.color.color_33));
            // The default here is raw pixels. 16 means 16 px, and it is applied in px below.
            int itemTitleSize = styledAttributes.getDimensionPixelSize(R.styleable.SettingItemLayout_item_title_size, 16);

            String moreTitle = styledAttributes.getString(R.styleable.SettingItemLayout_more_title);
            int moreTitleColor = styledAttributes.getInt(R.styleable.SettingItemLayout_more_title_color, ContextCompat.getColor(getContext(), R.color.color_99));
            // Same pixel fallback as the title: an unset size gives 14 px, which is applied in px
            // below.
            int moreTitleSize = styledAttributes.getDimensionPixelSize(R.styleable.SettingItemLayout_more_title_size, 14);

            // All four visibility flags default to false, so the divider, trailing icon, leading
            // icon and bottom space each show only when their attribute is set to true.
            boolean isViewLine = styledAttributes.getBoolean(R.styleable.SettingItemLayout_line_visible, false);
            boolean isMoreIconVisible = styledAttributes.getBoolean(R.styleable.SettingItemLayout_more_icon_visible, false);
            boolean isItemIconVisible = styledAttributes.getBoolean(R.styleable.SettingItemLayout_item_icon_visible, false);
            boolean isBottomSpaceVisible = styledAttributes.getBoolean(R.styleable.SettingItemLayout_bottom_space_visible, false);
            // This flag controls view_empty, not the view_bottom_space whose background is set
            // just below.
            viewEmpty.setVisibility(isBottomSpaceVisible ? VISIBLE : GONE);

            Drawable viewLineDrawable = styledAttributes.getDrawable(R.styleable.SettingItemLayout_line_background);
            Drawable spaceViewDrawable = styledAttributes.getDrawable(R.styleable.SettingItemLayout_bottom_space_background);
            // getDrawable gives null for an unset attribute, so leaving out the line or space
            // background clears whatever background these views had in the layout.
            viewLine.setBackground(viewLineDrawable);
            spaceView.setBackground(spaceViewDrawable);

            itemIconView.setVisibility(isItemIconVisible ? VISIBLE : GONE);
            itemTitleView.setText(itemTitle);
            itemTitleView.setTextColor(itemTitleColor);
            itemTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitleSize);
            moreTitleView.setText(moreTitle);
            moreTitleView.setTextColor(moreTitleColor);
            moreTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize);
            Drawable itemIconDrawable = styledAttributes.getDrawable(R.styleable.SettingItemLayout_item_icon);
            if (itemIconDrawable != null) {
                // The leading icon drawable is set as the view background, while the trailing icon
                // below uses setImageDrawable. An unset icon leaves the layout's own drawable in
                // place.
                itemIconView.setBackground(itemIconDrawable);
            }
            viewLine.setVisibility(isViewLine ? VISIBLE : GONE);
            Drawable moreIconDrawable = styledAttributes.getDrawable(R.styleable.SettingItemLayout_more_icon);
            moreIconView.setVisibility(isMoreIconVisible ? VISIBLE : GONE);
            if (moreIconDrawable != null) {
                moreIconView.setImageDrawable(moreIconDrawable);
            }
            // Sets the height of the inner row view, not of this layout. When the attribute is
            // unset, it falls back to ScreenUtils.dp2px(45.0F).
            int rootHeight = styledAttributes.getDimensionPixelSize(R.styleable.SettingItemLayout_root_height, ScreenUtils.getInstance().dp2px(45.0F));
            LinearLayout rootItemLayout = findViewById(R.id.view_root_item);
            // Changes the existing params object in place rather than assigning new params.
            rootItemLayout.getLayoutParams().height = rootHeight;
            // Must stay after the last read from styledAttributes, because the array cannot be
            // read once it is recycled.
            styledAttributes.recycle();
        }
    }

    public void setItemTitle(String itemTitle) {
        if (itemTitleView != null) {
            itemTitleView.setText(itemTitle);
        }
    }

    public void setItemTitleColor(int itemTitleColor) {
        if (itemTitleView != null) {
            itemTitleView.setTextColor(itemTitleColor);
        }
    }

    /**
     * TextView.setTextSize(float) reads the number as sp, so 16 here means 16 sp, unlike the px
     * sizes applied in initAttributes.
     */
    public void setItemTitleSize(int textSize) {
        if (itemTitleView != null) {
            itemTitleView.setTextSize(textSize);
        }
    }

    /**
     * Sets the image source, whereas an icon from XML is set as the background, so both can show
     * on the same view at once.
     */
    public void setItemIcon(int resId) {
        if (itemIconView != null) {
            itemIconView.setImageResource(resId);
        }
    }

    public void setItemMoreTitle(String moreTitle) {
        if (moreTitleView != null) {
            moreTitleView.setText(moreTitle);
        }
    }

    public void setItemMoreTitleColor(int itemMoreTitleColor) {
        if (moreTitleView != null) {
            moreTitleView.setTextColor(itemMoreTitleColor);
        }
    }

    /**
     * Also read as sp, like setItemTitleSize.
     */
    public void setItemMoreTitleSize(int moreTextSize) {
        if (moreTitleView != null) {
            moreTitleView.setTextSize(moreTextSize);
        }
    }

    /**
     * Returns an empty string if the title view was not found and the shown text otherwise, so
     * callers never get null.
     */
    public String getTitleTextContent() {
        if (itemTitleView != null) {
            return itemTitleView.getText().toString();
        }
        return "";
    }

    public String getMoreTextContent() {
        if (moreTitleView != null) {
            return moreTitleView.getText().toString();
        }
        return "";
    }

    public ImageView getItemIcon() {
        return itemIconView;
    }
}
