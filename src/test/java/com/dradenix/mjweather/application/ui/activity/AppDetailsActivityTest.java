/*
 * Tests app detail screens reached from an AppsTab, which is built for a VIP or non-VIP user and
 * opened before use. The start helper taps a row and follows to AppDetailsActivity. It then taps
 * start, follows the RewardActivity, waits for the PermissionTipsDialog and taps its start,
 * leaving the launcher ready to follow the page that button opens. Each test then checks the app
 * name and the URL that HtmlActivity received.
 */
package com.dradenix.mjweather.application.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.dialog.PermissionTipsDialog;
import app.index.apps.AppsTab;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsActivityTest {

    /** a VIP user's app row opens its details; start plays a reward ad, reports item_adv type 2 and the tips dialog's start opens the app's jump_url */
    @Test
    public void vipRowOpensDetailsAndStartOpensTheApp() {
        AppsTab tab = new AppsTab(true);
        tab.open();
        // The first row of list 0 is the app whose name is checked below.
        AppDetailsActivity details = start(tab, AppsTab.row(tab.list(0), 0));
        assertEquals("速记本", name(details));
        // advTypes records each item_adv type reported, so a single "2" means exactly one report.
        assertEquals(Collections.singletonList("2"), tab.user.advTypes);
        HtmlActivity html = tab.launcher.follow(HtmlActivity.class);
        assertEquals(tab.server.host + "h5/app/a1.html", html.getIntent().getStringExtra("url"));
    }

    /** recommended items read as App: an lsbooks jump_url goes through UrlRouter, none falls back to app_config's url */
    @Test
    public void startRoutesLsbooksLinkAndFallsBackToAppConfig() {
        AppsTab tab = new AppsTab(true);
        tab.open();
        AppDetailsActivity details = start(tab, tab.recommends().getChildAt(0));
        assertEquals("今日推荐：速记本", name(details));
        assertTrue(((TextView) details.findViewById(R.id.tv_date)).getText().toString().contains("2024-07-01"));
        // The first recommend item's link leads on to AppsActivity, whose list must reach three
        // items.
        AppsActivity apps = tab.launcher.follow(AppsActivity.class);
        StandIn.waitUntil("category apps", () -> apps.adapter.getData().size() == 3);

        // The third recommend item must open h5/app_config.html under the server host.
        details = start(tab, tab.recommends().getChildAt(2));
        assertEquals("Backset", name(details));
        HtmlActivity html = tab.launcher.follow(HtmlActivity.class);
        assertEquals(tab.server.host + "h5/app_config.html", html.getIntent().getStringExtra("url"));
    }

    /** Taps the row, then the details' start button; plays the ad and taps the tips dialog's start. */
    private static AppDetailsActivity start(AppsTab tab, View row) {
        row.findViewById(R.id.view_root_group).performClick();
        AppDetailsActivity details = tab.launcher.follow(AppDetailsActivity.class);
        details.findViewById(R.id.btn_start).performClick();
        tab.launcher.follow(RewardActivity.class);
        // Each poll calls finishFinishing so the closed reward screen winds down. The wait ends
        // only when the latest dialog is a showing PermissionTipsDialog and an item_adv report has
        // been recorded, so the tap below always comes after the report.
        StandIn.waitUntil("tips dialog", () -> {
            tab.launcher.finishFinishing();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof PermissionTipsDialog && dialog.isShowing() && !tab.user.advTypes.isEmpty();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_start).performClick();
        return details;
    }

    private static String name(AppDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.tv_app_name)).getText().toString();
    }
}
