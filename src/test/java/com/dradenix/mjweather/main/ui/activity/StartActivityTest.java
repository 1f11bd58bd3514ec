package com.dradenix.mjweather.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dradenix.mjweather.html.activity.FullGameActivity;
import com.dradenix.mjweather.permission.ui.activity.ImeiPermissionActivity;
import com.google.gson.JsonObject;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import ad.report.AdPostConfigManager;
import app.api.ServerConfig;
import app.user.UserSession;
import app.util.AppUtils;
import standin.server.ContentServer;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** config saved, phone-state permission asked, guest login and AnyThink splash, then MainActivity */
    @Test
    public void splashLoadsConfigLogsInShowsSplashAdAndOpensMain() {
        ContentServer server = StandIn.server();
        // The config, the ad config and the user info are cleared, so the assertions below prove
        // that start-up loaded each of them again.
        AppUtils.getInstance().setAppConfig(null);
        AdPostConfigManager.getInstance().setConfig(null);
        UserSession.getInstance().clearUserInfo();
        Launcher launcher = new Launcher();
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        assertNotNull(launcher.follow(ImeiPermissionActivity.class));
        assertNotNull(launcher.follow(MainActivity.class));

        assertEquals(4, AppUtils.getInstance().getAppConfig().getMain_content().size());
        assertEquals("standin_splash", AdPostConfigManager.getInstance().getSplashConfig().getAd_code());
        String userId = UserSession.getInstance().getUserId();
        // Guest login must have created a server-side user bound to the launcher's device id.
        assertEquals(Launcher.ANDROID_ID, server.users.get(userId).device);
        StandIn.waitUntil("the AnyThink splash shown", () -> {
            // toArray takes a snapshot, because the server may append events while this poll runs.
            for (JsonObject event : server.events.toArray(new JsonObject[0])) {
                if ("standin_splash".equals(event.get("ad_code").getAsString()) && "8".equals(event.get("ad_source").getAsString())
                        && "1".equals(event.get("ad_status").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** a denial is explained once and asked again; a second denial goes on; a black_package app leads to FullGameActivity */
    @Test
    public void deniedPermissionAskedAgainOnceAndBlackPackageOpensFullGame() {
        StandIn.server();
        PackageInfo game = new PackageInfo();
        game.packageName = "standin.blocked.game";
        // A package with this name is installed. The test expects the name to be on the
        // black_package list, which sends start-up to FullGameActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // With the rationale flag on, the first denial shows the explanation dialog instead of
        // giving up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        Launcher launcher = new Launcher();
        launcher.grantPermissions = false;
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        ImeiPermissionActivity permission = launcher.follow(ImeiPermissionActivity.class);

        ShadowActivity.PermissionsRequest first = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, first.requestedPermissions[0]);
        permission.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        assertEquals("确定", ((TextView) explain.findViewById(R.id.tv_submit)).getText().toString());
        explain.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the button and idling the looper must produce a new request object, not the
        // first one again.
        ShadowActivity.PermissionsRequest again = shadowOf(permission).getLastRequestedPermission();
        assertNotSame(first, again);
        permission.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The second denial opens no new dialog, so the latest dialog is still the first
        // explanation.
        assertSame(explain, ShadowDialog.getLatestDialog());
        // Start-up goes on even though the permission stays denied.
        assertTrue(permission.isFinishing());

        assertNotNull(launcher.follow(FullGameActivity.class));
    }

    /** a failed config load and a failed login each show the message and retry when the dialog is dismissed */
    @Test
    public void configAndLoginFailuresShowMessageAndRetryOnDismiss() throws Exception {
        ContentServer server = StandIn.server();
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();

        ServerConfig.getInstance().baseUrl = closed;
        Launcher launcher = new Launcher();
        StartActivity start = launcher.start(Robolectric.buildActivity(StartActivity.class));
        // Passing null accepts any showing dialog that has a submit button.
        Dialog configError = waitForDialog(null);
        assertTrue(((TextView) configError.findViewById(R.id.tv_content)).getText().toString().startsWith("发起请求失败"));
        // The working URL is restored before the dismiss, so the retried config load succeeds.
        ServerConfig.getInstance().baseUrl = server.baseUrl;
        configError.findViewById(R.id.tv_submit).performClick();
        launcher.follow(ImeiPermissionActivity.class);

        ServerConfig.getInstance().baseUrl = closed;
        // Completing the finishing permission activity moves StartActivity on to login, which now
        // hits the closed port.
        launcher.finishFinishing();
        // Passing the config dialog forces the wait to find a new dialog, not the one already
        // seen.
        Dialog loginError = waitForDialog(configError);
        assertTrue(((TextView) loginError.findViewById(R.id.tv_content)).getText().toString().startsWith("发起请求失败"));
        // While login keeps failing, StartActivity stays open, waiting on the dialog.
        assertFalse(start.isFinishing());
        ServerConfig.getInstance().baseUrl = server.baseUrl;
        loginError.findViewById(R.id.tv_submit).performClick();
        assertNotNull(launcher.follow(MainActivity.class));
    }

    /** the error dialog shown after {@code before} */
    private static Dialog waitForDialog(Dialog before) {
        StandIn.waitUntil("error dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The tv_submit check picks the error dialog out from other dialogs, and the before
            // check skips a dialog already handled.
            return latest != null && latest != before && latest.isShowing() && latest.findViewById(R.id.tv_submit) != null;
        });
        return ShadowDialog.getLatestDialog();
    }
}
