package com.dradenix.mjweather.main.ui.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Launcher;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void splashLoadsConfigLogsInAndOpensMain() {
        MainActivity main = Launcher.launchUntil(MainActivity.class);
        assertNotNull(main);
    }
}
