/*
 * Drives SuperUserDialog, the unlock offer shown to a non-VIP user, together with the counter view
 * and ConfirmDialog it builds on. The first test reaches the dialog through a tap in the apps
 * list, as a user would. It then plays one reward ad per unlock step until the server makes the
 * user VIP. The second test builds the dialog directly after a manual login, to see the button
 * freed when no deblocking config exists. The helpers count and text read the dialog's TextViews
 * by id, and count also checks the "…人解锁" text shape before parsing.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.report.TextConfig;
import app.index.apps.AppsTab;
import app.ui.dialog.ConfirmDialog;
import app.ui.span.RoundBackgroundSpan;
import app.user.UserSession;
import app.user.callback.UserCallback;
import app.util.AppUtils;
import com.dradenix.mjweather.application.ui.view.SuperUserInit;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SuperUserDialogTest {

    /** a non-VIP tap opens the dialog; each unlock plays a reward ad and reports item_adv type 1 until is_vip is "1": closed, toast, header VIP */
    @Test
    public void unlockTapsPlayAdsUntilVip() {
        // A fresh non-VIP user; open() closes the VIP dialog shown at start, so the latest dialog
        // after the tap below is the one this tap opened.
        AppsTab tab = new AppsTab(false);
        tab.open();
        AppsTab.row(tab.list(0), 0).findViewById(R.id.view_root_group).performClick();
        SuperUserDialog dialog = (SuperUserDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // deblocking_number_people "1260,35800,102400", grown by the counters' ticks since the app started
        assertTrue(count(dialog, R.id.tv_num1, "今日已有") >= 1260);
        assertTrue(count(dialog, R.id.tv_num2, "本月已有") >= 35800);
        assertTrue(count(dialog, R.id.tv_num3, "本季已有") >= 102400);
        // title_attribute "0,2,6,#FF5722,#FFFFFF": start, end, radius, background, text
        RoundBackgroundSpan span = ((Spanned) ((TextView) dialog.findViewById(R.id.tv_tips)).getText()).getSpans(0, 2, RoundBackgroundSpan.class)[0];
        assertEquals(Color.parseColor("#FF5722"), span.backgroundColor);
        assertEquals(Color.parseColor("#FFFFFF"), span.textColor);

        // left runs 3, 2, 1; each pass checks the remaining count, taps unlock, follows the
        // RewardActivity it starts, and waits for the outcome.
        for (int left = 3; left > 0; left--) {
            assertEquals("再看" + left + "个视频即可解锁", text(dialog, R.id.tv_deblocking));
            dialog.findViewById(R.id.btn_deblocking).performClick();
            tab.launcher.follow(RewardActivity.class);
            // On the last pass next is null, so the wait below ends when the dialog closes instead
            // of on a new count.
            final String next = left > 1 ? "再看" + (left - 1) + "个视频即可解锁" : null;
            StandIn.waitUntil("unlock " + left, () -> {
                // Finishing activities are processed inside the poll, so the reward screen goes
                // away and control comes back to the dialog between checks.
                tab.launcher.finishFinishing();
                return next == null ? !dialog.isShowing() : next.equals(text(dialog, R.id.tv_deblocking));
            });
        }
        assertTrue(UserSession.getInstance().isVipUser());
        // Each of the three ads reported an item_adv of type 1.
        assertEquals(Arrays.asList("1", "1", "1"), tab.user.advTypes);
        assertEquals("解锁成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // The header's VIP icon is updated asynchronously after the session changes, hence the
        // wait.
        StandIn.waitUntil("header VIP", () -> tab.index.findView(R.id.ic_user_status).getVisibility() == View.VISIBLE);
    }

    /** with no deblocking config, an unlock fetch that leaves the user non-VIP frees the button for the next tap */
    @Test
    public void fetchWithoutDeblockingConfigFreesTheButton() {
        // No activity is started here, so the device id the login sends is set by hand to
        // Launcher.ANDROID_ID.
        StandIn.freshUser(false);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Launcher.ANDROID_ID);
        // A one-element array lets the anonymous callback set a flag that the wait below can read.
        final boolean[] loggedIn = new boolean[1];
        UserSession.getInstance().refreshUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                loggedIn[0] = true;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // The unlock fetch below runs on the session that this login fills in.
        StandIn.waitUntil("login", () -> loggedIn[0]);
        // Removing the deblocking config is the case under test.
        AppUtils.getInstance().getAppConfig().deblocking = null;
        SuperUserDialog dialog = new SuperUserDialog(RuntimeEnvironment.getApplication());
        dialog.requestDeblocking();
        // While the fetch runs, the button shows the vip_requst text from TextConfig.
        String requesting = TextConfig.getInstance().getConfig().getVip_requst();
        assertEquals(requesting, text(dialog, R.id.tv_deblocking));
        // The test passes once the text leaves the requesting state, meaning the button is usable
        // for another tap.
        StandIn.waitUntil("fetch ends", () -> !requesting.equals(text(dialog, R.id.tv_deblocking)));
    }

    /** refreshing the counters again stops the timer of the first refresh */
    @Test
    public void countersRefreshedAgainStopTheOldTimer() {
        SuperUserInit counters = new SuperUserInit(RuntimeEnvironment.getApplication());
        counters.refresh();
        // The timer from the first refresh is kept so its state can be checked after the second
        // refresh.
        CountDownTimer first = counters.timer;
        counters.refresh();
        // The shadow reporting "not started" shows that the second refresh cancelled the old
        // timer.
        assertFalse(((ShadowCountDownTimer) Shadow.extract(first)).hasStarted());
        // The second timer is stopped so it does not keep ticking into later tests.
        counters.stopCountdown();
    }

    /** the confirm dialog's cancel button calls onCancel and its close button onClose */
    @Test
    public void confirmButtonsCallTheirOwnHandlers() {
        final List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = ConfirmDialog.create(RuntimeEnvironment.getApplication());
        // The callback is set straight on the field; only onCancel and onClose record anything.
        dialog.callback = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onSubmit() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        };
        dialog.findViewById(R.id.tv_cancel).performClick();
        dialog.findViewById(R.id.btn_close).performClick();
        // The list shows each button reached its own handler, in click order.
        assertEquals(Arrays.asList("cancel", "close"), calls);
    }

    /**
     * Parses the number between the prefix and the three-character suffix; for "今日已有1260人解锁" the
     * prefix has length 4, so substring(4, length - 3) gives "1260".
     */
    private static long count(SuperUserDialog dialog, int id, String prefix) {
        String text = text(dialog, id);
        assertTrue(text, text.startsWith(prefix) && text.endsWith("人解锁"));
        return Long.parseLong(text.substring(prefix.length(), text.length() - 3));
    }

    /**
     * Reads the current text of a TextView in the dialog by id.
     */
    private static String text(SuperUserDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
