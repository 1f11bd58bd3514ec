/*
 * Checks that tapping a category row in a non-VIP AppsTab opens AppsActivity titled with that
 * category, and that its adapter, once loaded, holds three apps in the server's order.
 */
package com.dradenix.mjweather.application.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradenix.mjweather.views.CommentTitleView;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.index.apps.AppsTab;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    /** a row of item_category "1" opens its category (id and title) and recommendList lists its apps */
    @Test
    public void categoryRowOpensItsApps() {
        AppsTab tab = new AppsTab(false);
        tab.open();
        // Row 2 of list 0 is the category row, and its view_root_group takes the tap.
        AppsTab.row(tab.list(0), 2).findViewById(R.id.view_root_group).performClick();
        AppsActivity apps = tab.launcher.follow(AppsActivity.class);
        assertFalse(apps.isFinishing());
        assertEquals("效率工具合集", ((CommentTitleView) apps.findViewById(R.id.title_view)).titleView.getText().toString());
        // The list fills after the screen opens, so the test polls for three items before reading
        // titles.
        StandIn.waitUntil("category apps", () -> apps.adapter.getData().size() == 3);
        assertEquals("待办清单", apps.adapter.getData().get(0).getTitle());
        assertEquals("倒数日", apps.adapter.getData().get(2).getTitle());
    }
}
