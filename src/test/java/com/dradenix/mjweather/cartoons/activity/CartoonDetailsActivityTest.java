/*
 * Tests the comic details screen and the image reader it opens, on a ComicsTab whose user record
 * (records, read, follows, ups, unlocked, adsPerBook, vip) the tests set and then read back. Most
 * tests reach the details through tab.details, tap a control, wait until the presenter or a dialog
 * has finished, and then check icons, colours, adapters or the intent of the next activity.
 * Chapter state follows the user record: an entry in read greys a chapter, the records entry marks
 * the current one, and a chapter not in unlocked shows as locked until a reward ad unlocks it. The
 * three static helpers at the end read a text, a chapter name colour and the resource behind an
 * icon.
 */
package com.dradenix.mjweather.cartoons.activity;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.report.TextConfig;
import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.fragment.ComicsTab;
import app.cartoon.fragment.IndexCartoonFragment;
import app.common.AppManager;
import app.dialog.SuperUserDialog;
import app.user.UserSession;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class CartoonDetailsActivityTest {
    @Test
    public void vipTapOpensDetailsWithChaptersCommentsAndRecommendations() {
        ComicsTab tab = new ComicsTab(false);
        // Marks chapter 20202 as where the user is in comic 202 and chapter 20201 as read, which
        // gives the strip the grey, orange and locked cells checked below.
        tab.user.records.put("202", "20202");
        tab.user.read.add("202/20201");
        IndexCartoonFragment home = tab.open();
        RecyclerView grid = ComicsTab.grid(home).findViewById(R.id.view_recycler_view);
        // A dialog may already be up after the home opens; dismissing it makes getLatestDialog
        // below refer only to what the tap shows.
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null) {
            shown.dismiss();
        }
        ComicsTab.cell(grid, "202").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuperUserDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without VIP the tap shows the SuperUserDialog and starts no activity; peek leaves the
        // queue as it is.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Sets the user's vip value to the config's vip_config, then refetches the user so the
        // session sees it; the wait covers the asynchronous fetch.
        tab.user.vip = tab.server.content.get("vip_config").getAsInt();
        UserSession.getInstance().fetchUserInfo(null);
        StandIn.waitFor("vip", () -> UserSession.getInstance().isVipUser());
        ComicsTab.cell(grid, "202").performClick();
        CartoonDetailsActivity details = tab.launcher.follow(CartoonDetailsActivity.class);
        StandIn.waitFor("details", () -> details.bookDetails != null);
        assertEquals("猫咪咖啡馆", text(details, R.id.tv_name));
        assertEquals("街角咖啡馆里九只猫和它们的客人。", text(details, R.id.tv_desc));
        // Two category views, one for each of the comic's two categories.
        assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.categorys)).getChildCount());
        assertTrue(text(details, R.id.tv_like).contains("4"));
        assertTrue(text(details, R.id.tv_view).contains("8606"));
        assertTrue(text(details, R.id.tv_last_chapter).contains("第2话"));
        // the strip: read (grey), current (orange), locked (marked)
        RecyclerView strip = details.findViewById(R.id.chapter_recycler);
        assertEquals(3, details.chapterAdapter.getData().size());
        // Row 0 is the read chapter 20201, in grey. Row 1 is the current chapter 20202, in orange
        // with no status mark. Row 2 is locked, so its status mark is visible.
        assertEquals(Color.parseColor("#CCCCCC"), nameColor(StandIn.row(strip, 0)));
        assertEquals(Color.parseColor("#FF7800"), nameColor(StandIn.row(strip, 1)));
        assertEquals(View.GONE, StandIn.row(strip, 1).findViewById(R.id.item_status).getVisibility());
        assertEquals(View.VISIBLE, StandIn.row(strip, 2).findViewById(R.id.item_status).getVisibility());
        assertEquals(3, details.chatAdapter.getData().size());
        assertNotNull(details.adView);
        StandIn.waitFor("recommendations", () -> details.recommendView.hasData());
        // Recommendations load separately from the details, so they are awaited before the count
        // of 6 is checked.
        assertEquals(6, details.recommendView.adapter.getData().size());
    }

    @Test
    public void followAndLikeFlipTheirIcons() {
        ComicsTab tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details("203");
        assertEquals(R.drawable.ic_follow_false, icon(details, R.id.ic_follow_status));
        details.findViewById(R.id.btn_follow).performClick();
        // Each tap toggles the state on the server; waiting for the presenter to stop loading
        // makes sure the icon and the user record are read after the reply.
        StandIn.waitFor("followed", () -> !details.presenter.isLoading());
        assertTrue(tab.user.follows.contains("203"));
        assertEquals(R.drawable.ic_follow, icon(details, R.id.ic_follow_status));
        details.findViewById(R.id.btn_follow).performClick();
        StandIn.waitFor("unfollowed", () -> !details.presenter.isLoading());
        assertFalse(tab.user.follows.contains("203"));
        assertEquals(R.drawable.ic_follow_false, icon(details, R.id.ic_follow_status));

        assertEquals(R.drawable.ic_like_false, icon(details, R.id.iv_like));
        details.findViewById(R.id.btn_like).performClick();
        StandIn.waitFor("liked", () -> !details.presenter.isLoading());
        assertTrue(tab.user.ups.contains("203"));
        assertEquals(R.drawable.ic_like, icon(details, R.id.iv_like));
    }

    @Test
    public void followAndLikeTurnOnWhenTheDetailsCarryNoFlag() {
        ComicsTab tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details("203");
        // A null follow flag and an empty user_up are shown again through showBookDetails; both
        // must count as off, so the first tap turns each on.
        details.bookDetails.setFollow(null);
        details.bookDetails.setUser_up("");
        details.showBookDetails(details.bookDetails);
        details.findViewById(R.id.btn_follow).performClick();
        StandIn.waitFor("followed", () -> !details.presenter.isLoading());
        assertEquals(R.drawable.ic_follow, icon(details, R.id.ic_follow_status));
        details.findViewById(R.id.btn_like).performClick();
        StandIn.waitFor("liked", () -> !details.presenter.isLoading());
        assertEquals(R.drawable.ic_like, icon(details, R.id.iv_like));
    }

    @Test
    public void closedDetailsLeaveTheBroadcastObservers() {
        ComicsTab tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details("204");
        // Counts observers while the details is open; after back and the finish is carried
        // through, exactly one fewer must remain, the one this activity added.
        int observers = AppManager.observable.countObservers();
        details.onBackPressed();
        tab.launcher.finishFinishing();
        assertEquals(observers - 1, AppManager.observable.countObservers());
    }

    @Test
    public void chapterPickerOpensThePickAndItsFooterOpensMoreWhileLocked() {
        ComicsTab tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details("204");
        details.findViewById(R.id.btn_chapter).performClick();
        ChaptersDialog picker = (ChaptersDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(3, picker.chaptersAdapter.getData().size());
        // Tapping row 1 picks chapter 20402: the picker closes, the strip's current chapter moves
        // to it, and the reader opens knowing 20403 as the next one.
        StandIn.row(picker.findViewById(R.id.dialog_chapters), 1).performClick();
        assertFalse(picker.isShowing());
        assertEquals("20402", details.chapterAdapter.getCurrentChapterId());
        CartoonImageActivity reader = tab.launcher.follow(CartoonImageActivity.class);
        assertEquals("20403", reader.nextChapterId);

        // footer: chapter_more says locked (no ads watched for the book yet), so CartoonMoreActivity opens
        details.findViewById(R.id.btn_chapter).performClick();
        ((ChaptersDialog) ShadowDialog.getLatestDialog()).footerView.findViewById(R.id.btn_more_chapters).performClick();
        StandIn.waitFor("more chapters", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CartoonMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("204", more.getStringExtra("id"));
        assertEquals("放学后的天台", more.getStringExtra("title"));

        // unlocked (numCode "1"): the footer opens nothing
        tab.user.adsPerBook.put("204", tab.server.content.get("more_config").getAsInt());
        details.findViewById(R.id.btn_chapter).performClick();
        ((ChaptersDialog) ShadowDialog.getLatestDialog()).footerView.findViewById(R.id.btn_more_chapters).performClick();
        // Waits for the lock check to end first; otherwise the empty queue could be seen before
        // any activity had been started.
        StandIn.waitFor("lock status", () -> details.loadingDialog == null || !details.loadingDialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void readerShowsImagesTurnsPagesAndOpensMoreAtTheEnd() {
        ComicsTab tab = new ComicsTab(true);
        // Unlocking 20603 ahead of time lets the reader's next button move into the third chapter
        // without an ad.
        tab.user.unlocked.add("206/20603");
        CartoonDetailsActivity details = tab.details("206");
        StandIn.row(details.findViewById(R.id.chapter_recycler), 1).performClick();
        CartoonImageActivity reader = tab.launcher.follow(CartoonImageActivity.class);
        // Three images of the second chapter, plus a fourth item of type 2 at the end.
        assertEquals(4, reader.chapterImageAdapter.getData().size());
        assertEquals(2, reader.chapterImageAdapter.getData().get(3).getItemType());
        RecyclerView images = reader.findViewById(R.id.image_recycler_view);
        View first = StandIn.row(images, 0).findViewById(R.id.item_book_chapter_image);
        // Image height is scaled from the image's 720 by 960 size to the list width with integer
        // arithmetic: a list 500 px wide gives 500 * 960 / 720 = 666.
        assertEquals(images.getWidth() * 960 / 720, first.getLayoutParams().height);
        TextView next = reader.chapterFooterView.findViewById(R.id.btn_chapter_next);
        // The next button names the following chapter through the configured cartoon_next_chapter
        // format.
        assertEquals(String.format(TextConfig.getInstance().getConfig().getCartoon_next_chapter(), "第3话"), next.getText().toString());

        next.performClick();
        // Next reloads the same reader with chapter 20603 instead of starting a new activity.
        assertSame(reader, tab.launcher.follow(CartoonImageActivity.class));
        assertTrue(reader.chapterImageAdapter.getData().get(0).getImg_path().contains("/206/20603/"));
        assertEquals(CartoonImageActivity.UN_ALL_CHAPTER, next.getText().toString());
        // On the last chapter the button shows UN_ALL_CHAPTER, and its tap starts
        // CartoonMoreActivity with the comic's id, title, description and cover.
        next.performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CartoonMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("206", more.getStringExtra("id"));
        assertEquals("厨房里的龙", more.getStringExtra("title"));
        assertEquals("一条小龙决定成为厨师。", more.getStringExtra("desp"));
        assertTrue(more.getStringExtra("cover").endsWith("img/cover/206.png"));
    }

    @Test
    public void readerShowsAnImageWhoseWidthIsZero() {
        ComicsTab tab = new ComicsTab(true);
        // Starts the tab before the reader is built straight from an intent whose chapters extra
        // is raw JSON.
        tab.start();
        Intent chapter = new Intent(RuntimeEnvironment.getApplication(), CartoonImageActivity.class).putExtra("id", "206")
                .putExtra("chapters", "{\"list\":[{\"img_path\":\"a.png\",\"width\":\"0\",\"height\":\"960\"},{\"img_path\":\"b.png\",\"width\":\"720\",\"height\":\"960\"}]}");
        CartoonImageActivity reader = tab.launcher.start(Robolectric.buildActivity(CartoonImageActivity.class, chapter));
        RecyclerView images = reader.findViewById(R.id.image_recycler_view);
        // The first image declares width "0", so no ratio can be taken and its row falls back to
        // WRAP_CONTENT; the second, 720 by 960, is scaled as usual.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, StandIn.row(images, 0).getLayoutParams().height);
        assertEquals(images.getWidth() * 960 / 720, StandIn.row(images, 1).getLayoutParams().height);
    }

    @Test
    public void lockedChapterPlaysARewardAdUnlocksAndOpens() {
        ComicsTab tab = new ComicsTab(true);
        CartoonDetailsActivity details = tab.details("207");
        // Row 2 is chapter 20703, locked for this user, so the tap plays a reward ad with scene
        // "4".
        StandIn.row(details.findViewById(R.id.chapter_recycler), 2).performClick();
        RewardActivity ad = tab.launcher.follow(RewardActivity.class);
        assertEquals("4", ad.scene);
        StandIn.waitFor("ad played", ad::isFinishing);
        // The ad activity finishes on its own; finishFinishing carries that through so the unlock
        // and the reader can follow.
        tab.launcher.finishFinishing();
        StandIn.waitFor("unlocked", () -> tab.user.unlocked.contains("207/20703"));
        CartoonImageActivity reader = tab.launcher.follow(CartoonImageActivity.class);
        assertTrue(reader.chapterImageAdapter.getData().get(0).getImg_path().contains("/207/20703/"));
    }

    static String text(CartoonDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    static int nameColor(View cell) {
        return ((TextView) cell.findViewById(R.id.item_name)).getCurrentTextColor();
    }

    static int icon(CartoonDetailsActivity details, int id) {
        // Robolectric's shadow records which drawable resource the icon was built from, so the
        // tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
