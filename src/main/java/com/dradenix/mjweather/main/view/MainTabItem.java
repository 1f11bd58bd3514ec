/*
 * A tab-bar cell, inflated from a layout that holds a text view and a GIF-capable icon view, that
 * can take its icon from either of two sources. When a tab carries both network icon URLs, setTab
 * stores them and loads the normal one. Otherwise it clears them and picks a built-in selector
 * drawable by target id. setTabSelected then reads the two stored URL fields to decide the icon's
 * behaviour. With both URLs set, it reloads the matching GIF. Without them, it toggles the icon
 * view's selected state so the selector drawable switches itself.
 */
package com.dradenix.mjweather.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.util.ImageLoader;

import com.incomplete.postage.backset.R;
import com.dradenix.mjweather.main.entity.MainTab;

import pl.droidsonroids.gif.GifImageView;

public class MainTabItem extends LinearLayout {

    /**
     * Both this and selectedIconUrl must be non-empty for setTabSelected to load network images;
     * if either is empty it falls back to the view's selected state.
     */
    public String normalIconUrl;
    public String selectedIconUrl;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so every later findViewById for view_tab_text and
        // view_tab_icon depends on those ids existing in it.
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void setTabSelected(boolean selected) {
        // The text's selected state is toggled whatever the icon source, so text styling follows
        // selection in both modes.
        findViewById(R.id.view_tab_text).setSelected(selected);
        if (TextUtils.isEmpty(normalIconUrl) || TextUtils.isEmpty(selectedIconUrl)) {
            findViewById(R.id.view_tab_icon).setSelected(selected);
        } else {
            // The URL is picked per call, e.g. selected=true loads selectedIconUrl and false
            // reloads normalIconUrl.
            ImageLoader.getInstance().displayGif(
                    findViewById(R.id.view_tab_icon),
                    selected ? selectedIconUrl : normalIconUrl);
        }
    }

    public void setTab(MainTab tab) {
        // Both URLs are required; a tab with only a normal icon URL gets the built-in icon for its
        // target id instead.
        if (!TextUtils.isEmpty(tab.getNormal_icon()) && !TextUtils.isEmpty(tab.getSelect_icon())) {
            setTextWithNetIcons(tab.getText(), tab.getNormal_icon(), tab.getSelect_icon());
        } else {
            setTextWithTargetIcon(tab.getText(), tab.getTarget_id());
        }
    }

    public void setNetTextIcon(String text) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
    }

    public void setTextWithTargetIcon(String text, String target_id) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        // URLs of an earlier tab are dropped, so selection switches the built-in icon.
        normalIconUrl = null;
        selectedIconUrl = null;
        setTargetIdIcon(target_id);
    }

    public void setTextWithNetIcons(String text, String imageNormal, String imageSelected) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        normalIconUrl = imageNormal;
        selectedIconUrl = imageSelected;
        // Only the normal image is shown here; the selected look appears once setTabSelected(true)
        // is called.
        setNetNormalIcon(imageNormal);
    }

    public void setLocalIcon(@DrawableRes int iconResId) {
        ((GifImageView) findViewById(R.id.view_tab_icon)).setImageResource(iconResId);
    }

    public void setNetNormalIcon(String normalUrl) {
        // Overwriting the field here changes which image a later deselection reloads.
        normalIconUrl = normalUrl;
        ImageLoader.getInstance().displayGif(findViewById(R.id.view_tab_icon), normalUrl);
    }

    public void setTargetIdIcon(String target_id) {
        GifImageView icon = findViewById(R.id.view_tab_icon);
        // Ids "1" to "4" each map to a selector drawable, and any other id gets the same drawable
        // as "1".
        switch (target_id) {
            case "1":
                icon.setImageResource(R.drawable.tab_index_selector);
                break;
            case "3":
                icon.setImageResource(R.drawable.tab_cratoon_selector);
                break;
            case "2":
                icon.setImageResource(R.drawable.tab_book_selector);
                break;
            case "4":
                icon.setImageResource(R.drawable.tab_mine_selector);
                break;
            default:
                icon.setImageResource(R.drawable.tab_index_selector);
                break;
        }
    }
}
