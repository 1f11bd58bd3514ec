/*
 * Checks that the ad window with id cpl_window is absent from the launch screen but present on the
 * main screen, and that tapping its entry view opens an HtmlActivity whose url extra is the server
 * host followed by h5/cpl.html. FreshAds.reset runs before each test so that ad state from an
 * earlier test does not carry over.
 */
package com.dradenix.mjweather.aBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.dradenix.mjweather.views.AdWindow;
import com.incomplete.postage.backset.R;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BaseTopActivityTest {
    @Before
    public void newProcess() {
        FreshAds.reset();
    }

    @Test
    public void cplWindowOnScreensOpensItsLink() {
        StandIn.server();
        Launcher launcher = new Launcher();
        // One launcher drives the whole path: it starts StartActivity, then follows to
        // MainActivity and then to HtmlActivity, so these calls must stay in this order.
        StartActivity start = launcher.start(Robolectric.buildActivity(StartActivity.class));
        // the splash screen keeps it off
        assertNull(start.getWindow().getDecorView().findViewById(R.id.cpl_window));
        MainActivity main = launcher.follow(MainActivity.class);
        AdWindow window = main.getWindow().getDecorView().findViewById(R.id.cpl_window);
        window.entryView.performClick();
        HtmlActivity page = launcher.follow(HtmlActivity.class);
        // The expected url joins StandIn.server.host, set up by the server call at the top of the
        // test, with the page path.
        assertEquals(StandIn.server.host + "h5/cpl.html", page.getIntent().getStringExtra("url"));
    }
}
