/*
 * A horizontal bar that builds one MainTabItem per MainTab, each given an equal share of the
 * width. Clicks report the previous position, the tapped position and the tab's target id to the
 * listener, then record the tapped position. setCurrentPosition moves the highlight by deselecting
 * the item at currentPosition and selecting the new one. setTabs highlights curIndex but does not
 * set currentPosition.
 */
package com.dradenix.mjweather.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradenix.mjweather.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout {
    public List<MainTabItem> tabItems;
    public int currentPosition;
    public TabSelectedListener tabSelectedListener;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<MainTab> tabs, int curIndex) {
        // Repeated calls rebuild the bar from scratch; a null or empty list leaves it with no
        // children.
        removeAllViews();
        if (tabs != null && tabs.size() > 0) {
            if (tabItems == null) {
                tabItems = new ArrayList<>();
            }
            tabItems.clear();
            int childWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int childHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            LayoutParams params;
            for (int i = 0; i < tabs.size(); i++) {
                params = new LayoutParams(childWidth, childHeight);
                // Width MATCH_PARENT with weight 1 on every child splits the bar evenly, e.g. four
                // tabs each take a quarter.
                params.weight = 1;
                MainTab tab = tabs.get(i);
                MainTabItem item = new MainTabItem(getContext());
                tabItems.add(item);
                // The tag carries the MainTab so the click handler can read its target id from the
                // clicked view alone.
                item.setTag(tab);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the old position before it is overwritten. Positions
                        // are the item's place in the bar, as the pages are. The click does not
                        // restyle tabs; setCurrentPosition does.
                        MainTab tapTab = (MainTab) v.getTag();
                        if (tabSelectedListener != null) {
                            tabSelectedListener.onTabSelected(currentPosition,
                                    tabItems.indexOf(v),
                                    tapTab.getTarget_id());
                        }
                        currentPosition = tabItems.indexOf(v);
                    }
                });
                addView(item,params);
                //最后更新视图
                item.setTab(tab);
                // A curIndex outside 0..size-1 leaves every tab unhighlighted.
                if (i == curIndex) {
                    item.setTabSelected(true);
                }
            }
        }
    }

    public void setCurrentPosition(int position) {
        // Example: with four items, currentPosition 1 and position 3, item 1 is deselected, item 3
        // selected, and currentPosition becomes 3; a position of 4 or more does nothing.
        if (tabItems != null && tabItems.size() > position) {
            if (tabItems.size() > currentPosition) {
                tabItems.get(currentPosition).setTabSelected(false);
            }
            tabItems.get(position).setTabSelected(true);
            currentPosition = position;
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface TabSelectedListener {
        /**
         * previousPos equals currentPos when the already-current tab is tapped again.
         */
        void onTabSelected(int previousPos, int currentPos, String target_id);
    }
}
