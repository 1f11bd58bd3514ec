/*
 * Unit tests for two custom views, built directly on the Robolectric application context. One
 * builds SettingItemLayout from a synthetic attribute set and reads the two title views it
 * exposes. The other moves TextViewChanged between its loading and content states and inspects its
 * rotateAnimator field.
 */
package com.dradenix.mjweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.ObjectAnimator;

import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingItemLayoutTest {

    /** the more title takes more_title_size, the item title item_title_size */
    @Test
    public void eachTitleTakesItsOwnSize() {
        // The sizes are given in px, so no density scaling applies and 20px reads back as exactly
        // 20f.
        SettingItemLayout layout = new SettingItemLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.more_title_size, "20px").addAttribute(R.attr.item_title_size, "30px").build());
        assertEquals(20f, layout.moreTitleView.getTextSize(), 0f);
        assertEquals(30f, layout.itemTitleView.getTextSize(), 0f);
    }

    /** a second showLoading before showContent: the icon stops turning at showContent */
    @Test
    public void contentStopsTheSpinOfEachLoading() {
        TextViewChanged button = new TextViewChanged(RuntimeEnvironment.getApplication());
        button.showLoading("加载中");
        // The first animator is kept because the second showLoading may replace the field, and
        // showContent must still stop this one.
        ObjectAnimator first = button.rotateAnimator;
        button.showLoading("加载中");
        button.showContent("换一换");
        assertFalse(first.isStarted());
    }
}
