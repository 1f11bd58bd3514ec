package com.dradenix.mjweather.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.ServerConfig;
import app.dialog.SuperUserDialog;
import app.user.UserSession;
import app.util.AppUtils;

import com.dradenix.mjweather.permission.ui.activity.ImeiPermissionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import standin.server.ContentServer;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** tabs from main_content (icons, and a tab this version skips); a tap and navigation intents switch them; back twice within 2 s exits */
    @Test
    public void tabsFromConfigSwitchOnTapAndNavigationAndSecondBackExits() {
        ContentServer server = StandIn.server();
        server.userByDevice(Launcher.ANDROID_ID).vip = 0;
        JsonObject config = server.content.getAsJsonObject("config");
        JsonArray plain = config.getAsJsonArray("main_content");
        JsonArray withIcons = new JsonArray();
        // This extra entry (target_id 9, empty icons) is placed first, so the config now holds
        // five tabs, yet only the four texts below are expected on the strip. The app drops this
        // entry.
        withIcons.add(JsonParser.parseString("{\"text\":\"视频\",\"target_id\":\"9\",\"icon\":\"\",\"icon_check\":\"\"}"));
        for (JsonElement tab : plain) {
            JsonObject copy = tab.getAsJsonObject().deepCopy();
            // Icon URLs come from target_id. For example, target_id "1" gives {host}img/tab1.png
            // and {host}img/tab1_check.png, and the icon() checks below match on those file names.
            copy.addProperty("icon", "{host}img/tab" + copy.get("target_id").getAsString() + ".png");
            copy.addProperty("icon_check", "{host}img/tab" + copy.get("target_id").getAsString() + "_check.png");
            withIcons.add(copy);
        }
        config.add("main_content", withIcons);
        try {
            Launcher launcher = new Launcher();
            launcher.start(Robolectric.buildActivity(StartActivity.class));
            MainActivity main = launcher.follow(MainActivity.class);
            ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
            ViewPager pager = main.findViewById(R.id.main_view_pager);
            String[] texts = {"应用", "小说", "漫画", "我的"};
            // There are four children, not five, because the leading extra entry is skipped.
            assertEquals(texts.length, tabs.getChildCount());
            for (int i = 0; i < texts.length; i++) {
                assertEquals(texts[i], text(tabs, i).getText().toString());
            }
            assertEquals(0, pager.getCurrentItem());
            assertTrue(text(tabs, 0).isSelected());
            assertTrue(icon(tabs, 0).contains("tab1_check.png"));

            tabs.getChildAt(1).performClick();
            assertEquals(1, pager.getCurrentItem());
            assertTrue(text(tabs, 1).isSelected());
            assertTrue(icon(tabs, 1).contains("tab2_check.png"));
            assertFalse(text(tabs, 0).isSelected());
            // "tab1_check.png" does not contain "tab1.png", so this check tells the unchecked icon
            // apart from the checked one.
            assertTrue(icon(tabs, 0).contains("tab1.png"));

            // A navigation intent with target_id "4" must move the pager to page 3.
            main.startActivity(new Intent(main, MainActivity.class).putExtra("intent", "navigation").putExtra("target_id", "4"));
            // The same instance comes back, so the intent reaches the running MainActivity and no
            // second one is created.
            assertEquals(main, launcher.follow(MainActivity.class));
            assertEquals(3, pager.getCurrentItem());
            assertTrue(text(tabs, 3).isSelected());

            // Dialogs shown so far are dismissed, so the only one showing afterwards is the one
            // the show_dialog intent opens.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.dismiss();
            }
            main.startActivity(new Intent(main, MainActivity.class).putExtra("intent", "navigation").putExtra("show_dialog", "1"));
            launcher.follow(MainActivity.class);
            assertTrue(ShadowDialog.getLatestDialog() instanceof SuperUserDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // This intent has no target_id, so the page chosen before must stay selected.
            assertEquals(3, pager.getCurrentItem());

            // With lastClickTime at 0, the next press counts as a first press: it shows the toast
            // and starts the 2 s window.
            AppUtils.getInstance().lastClickTime = 0L;
            main.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // Moving the last press 2.5 s into the past puts the next press outside the window.
            // That press only restarts the window, and the third press, made right after it, falls
            // inside the window and finishes the activity.
            AppUtils.getInstance().lastClickTime -= 2500L;
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            // The unmodified array goes back into the server's config whatever the test's outcome.
            config.add("main_content", plain);
        }
    }

    /** a failed user-info refresh is retried 5 s later */
    @Test
    public void userInfoRefreshRetriesEveryFiveSeconds() throws Exception {
        ContentServer server = StandIn.server();
        Launcher launcher = new Launcher();
        StartActivity start = launcher.start(Robolectric.buildActivity(StartActivity.class));
        launcher.follow(ImeiPermissionActivity.class);
        // Finishing activities are completed on each poll until login has made StartActivity
        // finish.
        StandIn.waitUntil("login", () -> {
            launcher.finishFinishing();
            return start.isFinishing();
        });
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so
        // requests to it are refused at once.
        ServerSocket socket = new ServerSocket(0);
        ServerConfig.getInstance().baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();
        // isVip is cleared, so a non-null value later marks a refresh that succeeded.
        UserSession.getInstance().setIsVip(null);

        MainActivity main = launcher.follow(MainActivity.class);
        // A non-null handler is taken to mean the failed refresh has scheduled its retry.
        StandIn.waitUntil("the failed refresh", () -> main.handler != null);
        assertNull(UserSession.getInstance().getIsVip());
        ServerConfig.getInstance().baseUrl = server.baseUrl;
        // idleFor advances the paused main looper by 5 s, which runs the delayed retry, now
        // against the working server URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandIn.waitUntil("the retried refresh", () -> UserSession.getInstance().getIsVip() != null);
    }

    /** the image Glide was last asked to load into tab i's icon */
    private static String icon(ViewGroup tabs, int i) {
        // Glide keeps its request target in the view tag under this key. String.valueOf turns a
        // missing tag into "null", so a tab with no load fails the contains check instead of
        // throwing.
        return String.valueOf(tabs.getChildAt(i).findViewById(R.id.view_tab_icon).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    private static TextView text(ViewGroup tabs, int i) {
        return tabs.getChildAt(i).findViewById(R.id.view_tab_text);
    }
}
