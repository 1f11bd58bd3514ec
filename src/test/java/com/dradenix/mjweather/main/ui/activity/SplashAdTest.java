package com.dradenix.mjweather.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.dradenix.mjweather.adPlatform.activity.ForegStartActivity;
import com.incomplete.postage.backset.R;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    /**
     * Counts events from index from onward whose ad_code is standin_splash, whose ad_type is "6"
     * and whose ad_status equals status. The test uses "1" and "3" for the show and click reports.
     */
    static int splashEvents(int from, String status) {
        int n = 0;
        List<JsonObject> events = StandIn.server().events;
        // The sublist is copied first because a sublist view fails if the server appends to the
        // backing list during the loop.
        for (JsonObject e : new ArrayList<>(events.subList(from, events.size()))) {
            if ("standin_splash".equals(e.get("ad_code").getAsString()) && "6".equals(e.get("ad_type").getAsString())
                    && status.equals(e.get("ad_status").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void splashShowsAtStartAndInForegStart() {
        // This is the baseline index, so only reports produced by this test are counted.
        final int from = StandIn.server().events.size();
        Launcher launcher = new Launcher();
        StartActivity start = launcher.start(Robolectric.buildActivity(StartActivity.class));
        final List<View> shown = new ArrayList<>();
        ((FrameLayout) start.findViewById(R.id.splash_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Every view added to the splash container is recorded, and exactly one is
                // expected.
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // the splash closes itself, then the app goes on to the main screen
        launcher.follow(MainActivity.class);
        assertEquals(1, shown.size());
        StandIn.waitUntil("splash show and click reports", () -> splashEvents(from, "1") == 1 && splashEvents(from, "3") == 1);

        // the return-to-app splash screen loads its own ad, shows it and closes
        ForegStartActivity foreg = launcher.start(Robolectric.buildActivity(ForegStartActivity.class));
        assertTrue(foreg.isFinishing());
        assertEquals(1, foreg.splashContainer.getChildCount());
        // Counts run from the same baseline, so the second splash brings each status to 2.
        StandIn.waitUntil("second splash reports", () -> splashEvents(from, "1") == 2 && splashEvents(from, "3") == 2);
    }
}
