/*
 * Checks that the manifest's BookApplication set things up before any activity ran. This covers
 * the singleton, the shared preferences, the URL routes, the downloader's context, the ad manager
 * and the plug-in context delegate. It then launches StartActivity to see the application track
 * the current activity and count started activities.
 */
package com.dradenix.mjweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.books.activity.BooksActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.report.AnyThinkAdManager;
import app.common.UrlRouter;
import app.context.ContextProvider;
import app.util.PrefsManager;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BookApplicationTest {

    /** the manifest's application ran its start steps before the launcher activity came up */
    @Test
    public void applicationStartsPrefsRoutesDownloadsAdsPluginAndWatchesActivities() {
        BookApplication app = (BookApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BookApplication.getInstance());
        // The preferences come from the file named with the package name plus ".sp", opened in
        // mode 0 (private).
        assertSame(app.getSharedPreferences(app.getPackageName() + ".sp", 0), PrefsManager.prefs);
        // Route "5" is registered to BooksActivity, the screen a jump of type 5 opens.
        assertEquals(BooksActivity.class.getName(), UrlRouter.getClassName("5"));
        assertSame(app, FileDownloadHelper.getAppContext());
        assertTrue(AnyThinkAdManager.getInstance().isEnabled());
        assertSame(app, ContextProvider.getDelegate().getContext());

        // The content server is started before launching, so StartActivity's requests are
        // answered.
        StandIn.server();
        StartActivity start = new Launcher().start(Robolectric.buildActivity(StartActivity.class));
        assertSame(start, app.getCurrentActivity());
        // Only StartActivity has started, so the count is 1.
        assertEquals(1, app.startedActivityCount);
    }
}
