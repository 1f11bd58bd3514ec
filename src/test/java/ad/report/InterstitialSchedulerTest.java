/*
 * Checks, under Robolectric, when interstitial ads are loaded, handed to callers and put on
 * screen, using the reports that StandIn.server() collects as the evidence. The helpers reports
 * and shows count only the events added after a given index, so each test looks at its own traffic
 * alone. The tests drive posted callbacks and time by idling the main looper or moving the system
 * clock, and put back in finally blocks the static config and manager state they change.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.config.AdConfig;
import ads.listener.InterstitialListener;

import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.view.MainTabView;
import com.incomplete.postage.backset.R;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSchedulerTest {
    @Before
    public void newProcess() {
        // Runs before every test, so each one starts from the ad state FreshAds.reset leaves.
        FreshAds.reset();
    }

    /** reports received since {@code from} for ad codes starting with {@code code}, of this status */
    static int reports(int from, String code, String status) {
        int n = 0;
        // Copies the tail of the live event list before looping, so the loop reads a fixed
        // snapshot; with 8 events and from 5, only events 5, 6 and 7 are looked at.
        for (JsonObject e : new ArrayList<>(StandIn.server().events.subList(from, StandIn.server().events.size()))) {
            // Both tests must pass for an event to count: its ad_code only has to start with code,
            // so code "standin_insert" also matches longer codes that begin with it.
            n += e.get("ad_code").getAsString().startsWith(code) && status.equals(e.get("ad_status").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** interstitials put on screen (AnyThinkAdManager reports status "3" when one shows) */
    static int shows(int from, String code) {
        return reports(from, code, "3");
    }

    @Test
    public void interstitialAskedAgainWhileLoadingIsHandedOverOnceLoaded() {
        // A bare Activity built through setup is enough to host both loads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> at = new ArrayList<>();
        List<String> gdt = new ArrayList<>();
        // The GDT loads run with this app secret set; the finally block puts it back to empty.
        AdConfig.appSecret = "standin_gdt_app";
        try {
            // a preload, then a caller while it still loads: not ready yet, handed over once loaded
            AnyThinkAdManager.getInstance().loadInterstitialForActivity(activity, "standin_insert", null);
            AnyThinkAdManager.getInstance().loadInterstitialForActivity(activity, "standin_insert", AdReporterTest.recorder(InterstitialListener.class, at));
            GdtAdManager.getInstance().loadInterstitialAd(activity, "standin_gdt_insert", null);
            GdtAdManager.getInstance().loadInterstitialAd(activity, "standin_gdt_insert", AdReporterTest.recorder(InterstitialListener.class, gdt));
            // Nothing is ready yet, because no looper task has run; both loads finish only at the
            // idle below.
            assertFalse(AnyThinkAdManager.getInstance().isInterstitialReady());
            assertFalse(GdtAdManager.getInstance().isInterstitialReady());
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one callback: the second caller gets the ad once, and the preload has no
            // listener to record into.
            assertEquals("[onAtInterstitialLoad]", at.toString());
            assertEquals("[onGdtInterstitialLoad]", gdt.toString());
            assertTrue(AnyThinkAdManager.getInstance().isInterstitialReady());
            assertTrue(GdtAdManager.getInstance().isInterstitialReady());
        } finally {
            AdConfig.appSecret = "";
            // Drops the loaded interstitials, so a ready ad does not carry into another test.
            AnyThinkAdManager.getInstance().resetInterstitial();
            GdtAdManager.getInstance().clearInterstitial();
        }
    }

    @Test
    public void pangleInterstitialLoadedForACallerIsHandedOverOnce() {
        List<String> calls = new ArrayList<>();
        AdConfig.appKey = "standin_tt_app";
        try {
            PangleAdManager.getInstance().initSdk(RuntimeEnvironment.getApplication());
            PangleAdManager.getInstance().loadInteractionAd("standin_tt_insert", AdReporterTest.recorder(InterstitialListener.class, calls));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[onTouTiaoNativeLoad]", calls.toString());
        } finally {
            AdConfig.appKey = "";
            // Clears the static instance along with appKey, so this test's initialised manager is
            // not left in place.
            PangleAdManager.instance = null;
        }
    }

    @Test
    public void tabSwitchShowsInterstitialUnlessRewardPlays() {
        // Every count in this test starts from here, so events from earlier tests are ignored.
        final int start = StandIn.server().events.size();
        MainActivity main = Launcher.launchUntil(MainActivity.class);
        // 2 s after the user's info has come: the session's first interstitial
        StandIn.waitUntil("first interstitial", () -> {
            // Each poll moves the clock on by 1 s, so the wait ends on the first poll after the
            // show is reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shows(start, "standin_insert") == 1;
        });
        MainTabView tabs = main.findViewById(R.id.main_tab_layout);
        final int from = StandIn.server().events.size();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after the tab click, no interstitial has shown yet; one more second brings
        // exactly one.
        assertEquals(0, shows(from, "standin_insert"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitUntil("interstitial report", () -> shows(from, "standin_insert") == 1);

        // a tab switch, and a reward video opened as the 3 seconds end: no interstitial over it
        tabs.getChildAt(2).performClick();
        // Moves the clock on 3 s without idling the looper, so the reward request below is made
        // before any posted show can run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        RewardAdManager.getInstance().requestAd("1", null).subscribe();
        // Builds the RewardActivity from the intent the app started for the reward request.
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        StandIn.waitUntil("reward closed", () -> reward.get().isFinishing());
        // Takes the finished activity through the rest of its lifecycle to destroy.
        reward.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the next reward video, preloaded as this one closed, is the last report
        StandIn.waitUntil("preload report", () -> reports(from, "standin_reward", "1") == 1);
        // Still one show since from, the one after the first tab switch; none appeared over the
        // reward video.
        assertEquals(1, shows(from, "standin_insert"));
    }
}
