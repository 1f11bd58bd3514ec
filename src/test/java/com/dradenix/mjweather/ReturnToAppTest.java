package com.dradenix.mjweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.util.AppUtils;
import com.dradenix.mjweather.adPlatform.activity.ForegStartActivity;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;
import support.DebugSwitch;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReturnToAppTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    ActivityController<? extends Activity> main;

    /** the main screen comes to the front, the user closes its VIP offer (if up), leaves the app and comes back */
    void leaveAndReturn() {
        main.pause().resume();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        main.pause().stop();
        main.restart().resume();
    }

    static int insertShows(int from) {
        int n = 0;
        for (JsonObject e : new ArrayList<>(StandIn.server().events.subList(from, StandIn.server().events.size()))) {
            // AnyThinkAdManager reports status "3" when an interstitial shows
            n += "standin_insert".equals(e.get("ad_code").getAsString()) && "3".equals(e.get("ad_status").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void returnShowsFullVideoInterstitialThenSplash() {
        StandIn.server();
        Launcher launcher = new Launcher();
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        launcher.follow(MainActivity.class);
        main = launcher.controllers.get(launcher.controllers.size() - 1);
        // change_app_ad_config gives one of each; no counts left by earlier tests
        AppUtils.getInstance().fullScreenAdCount = 0;
        AppUtils.getInstance().tableScreenAdCount = 0;
        AppUtils.getInstance().startScreenAdCount = 0;

        // as in the first commit (DEBUG): no ad on return
        final int from = StandIn.server().events.size();
        leaveAndReturn();
        StandIn.waitUntil("idle", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        boolean debug = DebugSwitch.set(false);
        try {
            // 1: a full-screen video (this build has only AnyThink, which has none: its error and close button)
            leaveAndReturn();
            RewardActivity video = launcher.follow(RewardActivity.class);
            assertEquals("5", video.type);
            View close = video.findViewById(R.id.tv_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            launcher.finishFinishing();

            // 2: an interstitial over the main screen
            leaveAndReturn();
            StandIn.waitUntil("interstitial report", () -> insertShows(from) == 1);

            // 3: the splash, preloaded when the app left
            leaveAndReturn();
            ForegStartActivity splash = launcher.follow(ForegStartActivity.class);
            assertTrue(splash.isFinishing());
            assertEquals(1, splash.splashContainer.getChildCount());
        } finally {
            DebugSwitch.set(debug);
        }
    }
}
