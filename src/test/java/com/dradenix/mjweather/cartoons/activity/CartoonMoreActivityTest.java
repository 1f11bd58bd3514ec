/*
 * Tests the screen that a locked comic's chapter footer leads to. Once enough reward ads are
 * counted, its unlock button downloads and installs the app named in down_info, opens the H5 page,
 * or launches the installed app. openMore makes a fresh VIP tab, writes the down_info link and H5
 * url, opens the chapter picker and follows the footer to CartoonMoreActivity. Every test starts
 * from NewProcess.reset and ends with Services.stopAll, and waitForInstaller keeps starting
 * services while it polls for the ACTION_VIEW install intent.
 */
package com.dradenix.mjweather.cartoons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.dialog.UnlockDialog;
import app.cartoon.fragment.ComicsTab;
import app.download.manager.DownloadManager;
import app.util.AppUtils;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.incomplete.postage.backset.R;

import support.NewProcess;
import support.Services;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CartoonMoreActivityTest {
    ComicsTab tab;

    @Before
    public void newProcess() {
        // Resets process-wide state before each test, since the tests change the app config and
        // download manager, which are reached through getInstance.
        NewProcess.reset();
    }

    @After
    public void endServices() {
        // Stops the services started during the test so none carry into the next.
        Services.stopAll();
    }

    /** As a VIP user with no ads watched, opens the comic's chapter picker and taps its footer; down_info's link is a /go/ link. */
    CartoonMoreActivity openMore(String id, String apkName, String h5Url) {
        tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details(id);
        // Both fields are written before the footer tap, so the more screen reads this test's link
        // and url.
        AppUtils.getInstance().getAppConfig().getDown_info().apk_path = tab.server.host + "go/" + apkName;
        AppUtils.getInstance().getAppConfig().getDown_info().h5_url = h5Url;
        details.findViewById(R.id.btn_chapter).performClick();
        ((ChaptersDialog) ShadowDialog.getLatestDialog()).footerView.findViewById(R.id.btn_more_chapters).performClick();
        StandIn.waitFor("more chapters", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return tab.launcher.follow(CartoonMoreActivity.class);
    }

    static Intent waitForInstaller() {
        StandIn.waitFor("installer", () -> {
            // Services.start runs on every poll, so work queued between polls is started too; peek
            // leaves the intent queued until it is taken below.
            Services.start();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // Takes the intent off the queue, so a later null check sees only intents started after
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void adsUnlockTheMoreScreenAndTheRedirectedApkDownloads() {
        CartoonMoreActivity more = openMore("204", "standin-comic", "");
        assertEquals("204", more.bookId);
        assertEquals("放学后的天台", ((TextView) more.findViewById(R.id.book_tv_title)).getText().toString());
        assertEquals("天台上的社团只有两个人。", ((TextView) more.findViewById(R.id.book_tv_desp)).getText().toString());
        more.findViewById(R.id.book_unlock).performClick();
        UnlockDialog dialog = (UnlockDialog) ShadowDialog.getLatestDialog();
        TextView label = dialog.findViewById(R.id.dialog_book_unlock);
        // The hint counts watched ads against the two needed, starting at 0 of 2.
        StandIn.waitFor("hint", () -> label.getText().toString().equals("观看2个视频即可解锁（已观看0/2）"));
        for (int n = 1; n <= 2; n++) {
            label.performClick();
            StandIn.waitFor("ad", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            RewardActivity ad = tab.launcher.follow(RewardActivity.class);
            assertEquals("5", ad.getIntent().getStringExtra("scene"));
            final String watched = "（已观看" + n + "/2）";
            // After the second ad the dialog closes instead of showing 2/2, so either outcome ends
            // the wait; finishing the ad on each poll lets its result arrive.
            StandIn.waitFor("ad watched", () -> {
                tab.launcher.finishFinishing();
                return !dialog.isShowing() || label.getText().toString().endsWith(watched);
            });
        }
        // unlocked: the download starts at once, from the link the /go/ link redirects to
        assertFalse(dialog.isShowing());
        Intent install = waitForInstaller();
        // The install intent's data goes through the app's file provider, whose authority is the
        // package name plus ".provider".
        assertEquals(more.getPackageName() + ".provider", install.getData().getAuthority());
        // apkPath holds the address the /go/ link redirected to, not the /go/ link itself.
        assertEquals(tab.server.host + "apk/standin-comic.apk", more.apkPath);
        assertTrue(DownloadManager.getInstance().getApkFile(more.apkPath).isFile());
        assertEquals(CartoonMoreActivity.installButtonText, more.downloadButton.getText().toString());
        assertEquals(100, more.downloadProgressBar.getProgress());
        // Idling the looper runs anything still pending; a second install intent would then show
        // up as a non-null next activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheLinkResolvesStillDownloadsAndInstalls() {
        CartoonMoreActivity more = openMore("202", "standin-left", "");
        // Two counted ads make the book unlocked already, so the unlock tap starts resolving the
        // link at once.
        tab.user.adsPerBook.put("202", 2);
        more.findViewById(R.id.book_unlock).performClick();
        // one task at a time until the unlock (which sends the link off to be resolved) has run
        for (long end = System.currentTimeMillis() + 15000; !"1".equals(more.downloadStatus) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("1", more.downloadStatus);
        // Finishing the activity here leaves the download with no screen listening.
        more.finish();
        tab.launcher.finishFinishing();
        // nobody listens now: DownloadManager installs by itself, once
        Intent install = waitForInstaller();
        assertEquals(more.getPackageName() + ".provider", install.getData().getAuthority());
        // The file is named from the address the link redirects to.
        assertTrue(DownloadManager.getInstance().getApkFile(tab.server.host + "apk/standin-left.apk").isFile());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unlockedButtonOpensTheInstalledAppElseTheH5Page() {
        // an H5 page in down_info: it opens in HtmlActivity
        CartoonMoreActivity h5 = openMore("202", "standin-game", StandIn.server().host + "h5/standin-game");
        // With two ads counted and a non-empty h5_url, the unlock button opens the H5 page with
        // the comic's title instead of downloading.
        tab.user.adsPerBook.put("202", 2);
        h5.findViewById(R.id.book_unlock).performClick();
        Intent page = tab.launcher.follow(HtmlActivity.class).getIntent();
        assertEquals(tab.server.host + "h5/standin-game", page.getStringExtra("url"));
        assertEquals("猫咪咖啡馆", page.getStringExtra("title"));

        // the down_info app is installed: it is launched
        CartoonMoreActivity more = openMore("202", "standin-game", "");
        // Registers standin.game with a launcher activity in Robolectric's package manager, so the
        // app counts as installed and has an entry to launch.
        ShadowPackageManager pm = shadowOf(more.getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = "standin.game";
        pm.installPackage(game);
        ComponentName main = new ComponentName("standin.game", "standin.game.MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        tab.user.adsPerBook.put("202", 2);
        more.findViewById(R.id.book_unlock).performClick();
        StandIn.waitFor("app launch", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // Once the app is launched, the button shows openButtonText.
        assertEquals(CartoonMoreActivity.openButtonText, more.downloadButton.getText().toString());
    }
}
