/*
 * Tests the novel details screen opened from the banner of a NovelsTab. The tab holds the user's
 * records, follows and unlocked chapters, and a server whose novel JSON the assertions read back.
 * openBanner taps the banner, follows to BookDetailsActivity and waits until chaptersAdapter is
 * set, which marks the details as loaded. The tests cover VIP and non-VIP banner taps, following
 * and unfollowing, leaving the AppManager observable, and unlocking a chapter with a reward ad.
 */
package com.dradenix.mjweather.books.activity;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.report.TextConfig;
import app.books.index.IndexBooksFragment;
import app.common.AppManager;
import app.books.index.NovelsTab;
import app.dialog.SuperUserDialog;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class BookDetailsActivityTest {
    static BookDetailsActivity openBanner(NovelsTab tab) {
        tab.tapBanner(tab.open());
        BookDetailsActivity details = tab.follow(BookDetailsActivity.class);
        StandIn.waitFor("details", () -> details.chaptersAdapter != null);
        return details;
    }

    static String text(BookDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void vipTapOnTheBannerOpensItsDetails() {
        NovelsTab tab = new NovelsTab(true);
        // A reading record at chapter 10102 of book 101, which the chapter adapter must report as
        // current.
        tab.user.records.put("101", "10102");
        BookDetailsActivity details = openBanner(tab);
        assertEquals("101", details.getIntent().getStringExtra("id"));
        JsonObject book = tab.server.find("novels", "101");
        assertEquals(book.get("title").getAsString(), text(details, R.id.details_tv_title));
        // The second text line joins author and novel_status with a newline.
        assertEquals(book.get("author").getAsString() + "\n" + book.get("novel_status").getAsString(), text(details, R.id.details_tv_desp));
        assertEquals(book.get("intro").getAsString(), text(details, R.id.book_desp));
        // One category child view for each entry of the book's category array.
        assertEquals(book.getAsJsonArray("category").size(), ((ViewGroup) details.findViewById(R.id.book_category)).getChildCount());
        RecyclerView chapters = details.findViewById(R.id.details_chapters_content);
        assertEquals(3, chapters.getAdapter().getItemCount());
        assertEquals("10102", details.chaptersAdapter.currentChapterId);
        // Row 0 hides the item_chapter_super mark and row 2 shows it; row 2 is the chapter the
        // unlock test taps.
        assertEquals(View.GONE, StandIn.row(chapters, 0).findViewById(R.id.item_chapter_super).getVisibility());
        assertEquals(View.VISIBLE, StandIn.row(chapters, 2).findViewById(R.id.item_chapter_super).getVisibility());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.details_chat_content)).getAdapter().getItemCount());
        ExpressAdView ad = details.findViewById(R.id.details_ad_view);
        StandIn.waitFor("ad slot", () -> ad.container.getChildCount() > 0);
    }

    @Test
    public void nonVipTapOpensTheVipDialog() {
        NovelsTab tab = new NovelsTab(false);
        IndexBooksFragment home = tab.open();
        StandIn.waitFor("novel home", () -> home.headerView != null);
        // A dialog may already be showing when the home loads. It is dismissed and kept, so the
        // wait below can tell a new dialog from it.
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null) {
            shown.dismiss();
        }
        // Clears queued starts so that the final null check sees only what the banner tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.tapBanner(home);
        StandIn.waitFor("VIP dialog", () -> ShadowDialog.getLatestDialog() != shown);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuperUserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void collectFlipsTheIconAndTellsTheFollow() {
        NovelsTab tab = new NovelsTab(true);
        BookDetailsActivity details = openBanner(tab);
        ImageView icon = details.findViewById(R.id.book_ic_collect);
        // getCreatedFromResId tells which drawable resource the icon came from: the noi icon
        // before following, the pre icon after.
        assertEquals(R.drawable.ic_book_collect_noi, shadowOf(icon.getDrawable()).getCreatedFromResId());
        details.findViewById(R.id.book_btn_collect).performClick();
        StandIn.waitFor("collected", () -> "1".equals(details.followStatus));
        assertEquals(R.drawable.ic_book_collect_pre, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(TextConfig.getInstance().getStrings().getBook_follow(), ShadowToast.getTextOfLatestToast());
        assertTrue(tab.user.follows.contains("101"));

        details.findViewById(R.id.book_btn_collect).performClick();
        StandIn.waitFor("not collected", () -> "0".equals(details.followStatus));
        assertEquals(R.drawable.ic_book_collect_noi, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(tab.user.follows.contains("101"));
    }

    @Test
    public void leavingTheDetailsStopsObservingTheApp() {
        NovelsTab tab = new NovelsTab(true);
        BookDetailsActivity details = openBanner(tab);
        // Counts the observers while the details are alive. Back plus finishFinishing destroys the
        // screen, and the count must then drop by exactly one.
        int observers = AppManager.observable.countObservers();
        details.findViewById(R.id.details_btn_back).performClick();
        tab.launcher.finishFinishing();
        assertTrue(details.isDestroyed());
        assertEquals(observers - 1, AppManager.observable.countObservers());
    }

    @Test
    public void lockedChapterPlaysARewardAdUnlocksAndOpens() {
        NovelsTab tab = new NovelsTab(true);
        BookDetailsActivity details = openBanner(tab);
        StandIn.row(details.findViewById(R.id.details_chapters_content), 2).performClick();
        RewardActivity ad = tab.follow(RewardActivity.class);
        // The locked chapter opens the reward screen with scene "2".
        assertEquals("2", ad.getIntent().getStringExtra("scene"));
        BookTextActivity reader = tab.follow(BookTextActivity.class);
        // Chapter 10103 of book 101 is now recorded as unlocked, and the reader shows it as the
        // third chapter.
        assertTrue(tab.user.unlocked.contains("101/10103"));
        assertEquals("第3章", ((TextView) reader.findViewById(R.id.book_text_title)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.book_text_content)).getText().toString().startsWith("　　对岸的村子"));
    }
}
