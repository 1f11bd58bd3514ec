/*
 * Robolectric tests of ad loading and ad event reporting. Every report reaches the StandIn server,
 * whose events list holds each one as a JsonObject. Each test starts from FreshAds.reset. The app
 * is driven through Launcher from StartActivity to MainActivity and on to later screens, with
 * StandIn.waitUntil polling for reports or view states. Shared settings that a test changes, such
 * as the splash state, AdStub.noFillCode and AdConfig.appId, are undone in finally blocks so later
 * tests start clean.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.umeng.umcrash.UMCrash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;
import ads.config.AdConfig;
import ads.listener.SplashListener;
import app.user.UserSession;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.data.MobSdk;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import org.robolectric.Robolectric;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    /** the reports received since {@code from} for this code and status */
    static List<JsonObject> reports(int from, String code, String status) {
        List<JsonObject> found = new ArrayList<>();
        // The slice from the from index to the end is copied before filtering, so reports added by
        // background work during the loop cannot break iteration. ad_code is matched by prefix, so
        // any code that begins with code counts.
        for (JsonObject e : new ArrayList<>(StandIn.server().events.subList(from, StandIn.server().events.size()))) {
            if (e.get("ad_code").getAsString().startsWith(code) && status.equals(e.get("ad_status").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    /** a listener of this type that lists the calls it gets by name, "(null)" after one given a null */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        // A dynamic proxy in which every method records its name and returns null. It suits only
        // interfaces whose methods return void or an object; a primitive return type would throw
        // when null comes back. Only the first argument is checked for null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args != null && args.length > 0 && args[0] == null ? "(null)" : ""));
            return null;
        }));
    }

    @Test
    public void splashAskedAgainWhileLoadingIsHandedOverOnceLoaded() {
        List<String> calls = new ArrayList<>();
        try {
            // the app's preload, then the start screen's request while it still loads
            AnyThinkAdManager.getInstance().loadSplashAd("standin_splash", null);
            AnyThinkAdManager.getInstance().loadSplashAd("standin_splash", recorder(SplashListener.class, calls));
            shadowOf(Looper.getMainLooper()).idle();
            // The second listener must receive exactly one call, onSuccess, once the main looper
            // is idle. A failure or a repeated callback would change the list.
            assertEquals("[onSuccess]", calls.toString());
        } finally {
            // Runs even when the assertion fails, so a pending splash does not carry into other
            // tests.
            AnyThinkAdManager.getInstance().resetSplash();
        }
    }

    @Test
    public void showClickAndErrorReportsReachLogAndCrashLog() {
        // Events before this index belong to earlier activity; every reports(from, ...) call below
        // looks only at newer ones.
        final int from = StandIn.server().events.size();
        // reward videos the network can't fill, with the kwad id set
        UMCrash.LOGS.clear();
        // The same code must come back later as the error report's error_code and inside the crash
        // log.
        AdStub.noFillCode = "40004";
        MobSdk sdk = new MobSdk();
        sdk.setKs_id("standin_ks_app");
        BookApplication.getInstance().initSdk(sdk);
        try {
            Launcher launcher = new Launcher();
            launcher.start(Robolectric.buildActivity(StartActivity.class));
            launcher.follow(MainActivity.class);
            // Waits for exactly one status "1" splash report and one status "3" splash report; the
            // checks below read fields of the status "1" one.
            StandIn.waitUntil("splash reports", () -> reports(from, "standin_splash", "1").size() == 1 && reports(from, "standin_splash", "3").size() == 1);
            JsonObject show = reports(from, "standin_splash", "1").get(0);
            assertEquals("8", show.get("ad_source").getAsString());
            assertEquals("0", show.get("ad_position").getAsString());
            assertEquals("6", show.get("ad_type").getAsString());
            assertEquals("0", show.get("error_code").getAsString());
            assertEquals("com.incomplete.postage.backset", show.get("package_name").getAsString());
            assertEquals("a1b2c3d4e5f60718", show.get("device_id").getAsString());
            assertEquals("30000", show.get("app_version").getAsString());

            // the reward screen's loads fail: error reports and crash logs
            RewardAdManager.getInstance().requestAd("1", null).subscribe();
            final RewardActivity reward = launcher.follow(RewardActivity.class);
            StandIn.waitUntil("error screen", () -> reward.closeButton.getVisibility() == View.VISIBLE);
            // the preload on the main screen, then the reward screen's two loads
            StandIn.waitUntil("error reports", () -> reports(from, "standin_reward", "2").size() == 3);
            JsonObject error = reports(from, "standin_reward", "2").get(1);
            assertEquals("4", error.get("ad_type").getAsString());
            assertEquals("40004", error.get("error_code").getAsString());
            assertEquals("stand-in: no fill", error.get("event").getAsString());
            assertEquals(UserSession.getInstance().getUserId(), error.get("userid").getAsString());
            // The log text is passed as the assertion message, so a failure prints the whole crash
            // log.
            assertTrue(UMCrash.LOGS.get(1), UMCrash.LOGS.get(1).startsWith("KSException: {\"code\":40004"));
            reward.closeButton.performClick();
            // Tapping close on the error screen must finish the activity.
            assertTrue(reward.isFinishing());
        } finally {
            // Reset in finally, so later tests see normal fills and an empty appId even after an
            // assertion fails here.
            AdStub.noFillCode = null;
            AdConfig.appId = "";
        }
    }
}
