/*
 * Tests the screen behind the more-chapters button: its lock state, the unlock dialog that plays
 * one reward ad per tap until two are watched, and the unlocked button that downloads an APK and
 * starts the installer. openMore builds a VIP NovelsTab with zero ads watched for book 101, can
 * point the app config's apk_path elsewhere, and follows from the details to BookMoreActivity.
 * unlockAndConfirm sets the watched count to two, unlocks, and accepts the download question.
 * NewProcess.reset runs before each test and Services.stopAll after it.
 */
package com.dradenix.mjweather.books.activity;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import ad.report.TextConfig;
import app.api.ServerConfig;
import app.book.dialog.UnlockDialog;
import app.books.index.NovelsTab;
import app.common.AppManager;
import app.download.manager.DownloadManager;
import app.util.AppUtils;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.incomplete.postage.backset.R;

import support.NewProcess;
import support.Services;

@RunWith(RobolectricTestRunner.class)
public class BookMoreActivityTest {
    /**
     * Both are set by openMore and used by the helpers and assertions that follow.
     */
    NovelsTab tab;
    BookDetailsActivity details;

    @Before
    public void newProcess() {
        NewProcess.reset();
    }

    @After
    public void endServices() {
        Services.stopAll();
    }

    /** As a VIP user with no ads watched for the banner novel, opens its details and taps more chapters. */
    BookMoreActivity openMore(String apkPath) {
        tab = new NovelsTab(true);
        // Zero watched ads keeps book 101 locked; the tests below set 2 to unlock it.
        tab.user.adsPerBook.put("101", 0);
        tab.tapBanner(tab.open());
        details = tab.follow(BookDetailsActivity.class);
        // A non-empty title shows the details have loaded before apk_path is changed and the
        // button is tapped.
        StandIn.waitFor("details", () -> text(details, R.id.details_tv_title).length() > 0);
        if (apkPath != null) {
            AppUtils.getInstance().getAppConfig().getDown_info().apk_path = apkPath;
        }
        details.findViewById(R.id.book_btn_more).performClick();
        return tab.follow(BookMoreActivity.class);
    }

    /** Unlocks the screen (all ads watched meanwhile) and answers yes to its download question. */
    void unlockAndConfirm(BookMoreActivity more) {
        // Set to 2 before the first tap, so that tap unlocks without playing an ad; the second tap
        // then asks the download question.
        tab.user.adsPerBook.put("101", 2);
        more.findViewById(R.id.book_unlock).performClick();
        StandIn.waitFor("unlocked", () -> "1".equals(more.unlocked));
        more.findViewById(R.id.book_unlock).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns and removes the next started activity's intent, or null if none was started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForInstaller() {
        // Each poll calls Services.start, then peeks without removing until a VIEW intent is next;
        // nextStarted then takes that intent.
        StandIn.waitFor("installer", () -> {
            Services.start();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        return nextStarted();
    }

    /** A link to a port on this machine where nothing listens. */
    static String deadHost() throws Exception {
        // Port 0 lets the system choose a free loopback port, and try-with-resources closes the
        // socket before the link is used.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void moreChaptersOpensTheMoreScreenWhileLocked() {
        BookMoreActivity more = openMore(null);
        assertEquals("101", more.getIntent().getStringExtra("id"));
        assertEquals(tab.server.host + "img/cover/101.png", more.getIntent().getStringExtra("cover"));
        assertEquals("山海夜行", text(more, R.id.book_tv_title));
        assertEquals("少年背着一盏旧灯走进山海之间，每到一处便点亮一盏灯。", text(more, R.id.book_tv_desp));
        assertEquals(BookMoreActivity.lookLabel, more.downloadButton.getText().toString());

        // unlocked (numCode "1"): the button opens nothing
        tab.user.adsPerBook.put("101", 2);
        details.findViewById(R.id.book_btn_more).performClick();
        // Waits until the loading dialog is absent or hidden, then requires that no activity was
        // started.
        StandIn.waitFor("lock status", () -> details.loadingDialog == null || !details.loadingDialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void unlockDialogPlaysAnAdPerTapUntilUnlocked() {
        BookMoreActivity more = openMore(null);
        String requesting = TextConfig.getInstance().getConfig().getVip_requst();
        // chapter_more fails: the label says so and a tap asks again
        ServerConfig.getInstance().baseUrl = tab.server.host + "gone/";
        more.findViewById(R.id.book_unlock).performClick();
        UnlockDialog dialog = (UnlockDialog) ShadowDialog.getLatestDialog();
        TextView label = dialog.findViewById(R.id.dialog_book_unlock);
        assertEquals(requesting, label.getText().toString());
        label.performClick();
        // A tap while the request is still running starts nothing.
        assertNull(nextStarted());
        StandIn.waitFor("error", () -> label.getText().toString().equals(TextConfig.getInstance().getConfig().getVip_error()));
        ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
        label.performClick();
        StandIn.waitFor("hint", () -> label.getText().toString().equals("观看2个视频即可解锁（已观看0/2）"));

        // Each round taps the label, follows the reward screen with scene "3", and waits until the
        // label ends with n of 2 watched or the dialog closes, which happens after the second ad.
        for (int n = 1; n <= 2; n++) {
            label.performClick();
            RewardActivity ad = tab.follow(RewardActivity.class);
            assertEquals("3", ad.getIntent().getStringExtra("scene"));
            final String watched = "（已观看" + n + "/2）";
            StandIn.waitFor("ad " + n, () -> {
                tab.launcher.finishFinishing();
                return !dialog.isShowing() || label.getText().toString().endsWith(watched);
            });
            assertEquals(n, (int) tab.user.adsPerBook.get("101"));
        }
        // After two ads the dialog is closed, unlocked is "1" and the button reads nowLabel.
        assertFalse(dialog.isShowing());
        assertEquals("1", more.unlocked);
        assertEquals(BookMoreActivity.nowLabel, more.downloadButton.getText().toString());
    }

    @Test
    public void unlockedButtonDownloadsTheApkAndStartsTheInstallerOnce() throws Exception {
        BookMoreActivity more = openMore(null);
        unlockAndConfirm(more);
        Intent install = waitForInstaller();
        // The installer intent carries the APK MIME type and a content URI whose authority is the
        // package name plus .provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(more.getPackageName() + ".provider", install.getData().getAuthority());
        File apk = DownloadManager.getInstance().getApkFile(more.apkPath);
        // The downloaded file must open as a zip containing AndroidManifest.xml, the layout of an
        // APK.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        assertEquals(BookMoreActivity.installLabel, more.downloadButton.getText().toString());
        assertEquals(100, more.progressBar.getProgress());
        assertFalse(DownloadManager.getInstance().isDownloading(more.apkPath));
        // After idling, no further start is queued, so the installer is started only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());

        // once installed, the broadcast turns the button to "open" and tells the observers
        final List<Object> told = new ArrayList<>();
        AppManager.getInstance().addObserver((o, arg) -> told.add(arg));
        PackageInfo game = new PackageInfo();
        game.packageName = "standin.game";
        shadowOf(more.getPackageManager()).installPackage(game);
        // With the package installed in the shadow package manager, PACKAGE_ADDED must switch the
        // button to openLabel, and the first observer argument must be "a".
        more.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:standin.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BookMoreActivity.openLabel, more.downloadButton.getText().toString());
        assertEquals("a", told.get(0));
    }

    @Test
    public void unreachableApkPathShowsTheError() throws Exception {
        // One dead host serves both cases: a path without .apk, which can't be resolved, and an
        // .apk path whose download fails.
        String dead = deadHost();
        // a link that is no APK link and can't be resolved: nothing to download
        BookMoreActivity unresolved = openMore(dead + "go/standin-game");
        unlockAndConfirm(unresolved);
        // The unresolved link ends at unavailableLabel with the progress still 0.
        StandIn.waitFor("link error", () -> BookMoreActivity.unavailableLabel.equals(unresolved.downloadButton.getText().toString())
                && unresolved.progressBar.getProgress() == 0);
        // an APK link nobody answers: the download fails
        BookMoreActivity more = openMore(dead + "apk/standin-game.apk");
        unlockAndConfirm(more);
        // Services.start runs on each poll until errorLabel shows. After that, no download is
        // marked running and no installer was started.
        StandIn.waitFor("download error", () -> {
            Services.start();
            return BookMoreActivity.errorLabel.equals(more.downloadButton.getText().toString());
        });
        assertFalse(DownloadManager.getInstance().isDownloading(more.apkPath));
        assertNull(nextStarted());
    }
}
