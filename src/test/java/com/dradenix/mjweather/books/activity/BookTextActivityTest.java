/*
 * Drives the novel reader through its tests. readFirstChapter takes a novels tab from the banner
 * book's details to its first chapter, and each test then taps reader controls and checks which
 * screen or dialog comes next. Each tab.follow call names the activity the previous tap is
 * expected to have started, so taps and follows must alternate in that order. Reward ads are told
 * apart by their "scene" extra: 2 for the locked chapter, 7 for the recommended book's progress
 * steps and 8 for closing the recommendation.
 */
package com.dradenix.mjweather.books.activity;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.book.dialog.ReadingProgressDialog;
import app.book.dialog.RecommendBookDialog;
import app.books.index.NovelsTab;
import com.dradenix.mjweather.adPlatform.activity.RewardActivity;
import com.dradenix.mjweather.books.view.BubbleProgressView;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.view.MainTabView;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class BookTextActivityTest {
    /** Opens the banner book's details as a VIP and taps its first chapter. */
    static BookTextActivity readFirstChapter(NovelsTab tab) {
        BookDetailsActivity details = BookDetailsActivityTest.openBanner(tab);
        // Row 0 of the details chapter list is the first chapter; clicking it starts the reader
        // that follow then returns.
        StandIn.row(details.findViewById(R.id.details_chapters_content), 0).performClick();
        return tab.follow(BookTextActivity.class);
    }

    static String title(BookTextActivity reader) {
        // Reads the chapter title shown at the top of the reader, which the tests compare with the
        // expected chapter name.
        return ((TextView) reader.findViewById(R.id.book_text_title)).getText().toString();
    }

    @Test
    public void nextReadsOnThroughALockedChapterToTheBookEnd() {
        NovelsTab tab = new NovelsTab(true);
        BookTextActivity first = readFirstChapter(tab);
        assertEquals("第1章", title(first));
        first.findViewById(R.id.btn_chapter_next).performClick();
        BookTextActivity second = tab.follow(BookTextActivity.class);
        assertEquals("第2章", title(second));
        // The third chapter is locked, so this tap goes through a reward ad with scene "2" before
        // the reader for it appears.
        second.findViewById(R.id.btn_chapter_next).performClick();
        assertEquals("2", tab.follow(RewardActivity.class).getIntent().getStringExtra("scene"));
        BookTextActivity last = tab.follow(BookTextActivity.class);
        assertEquals("第3章", title(last));
        // On the last chapter the next button no longer names a chapter but shows UN_ALL_CHAPTER,
        // and tapping it leads out of the reader.
        assertEquals(BookTextActivity.UN_ALL_CHAPTER, ((TextView) last.findViewById(R.id.btn_chapter_next)).getText().toString());

        last.findViewById(R.id.btn_chapter_next).performClick();
        // The more screen's intent is taken from the started activities rather than followed, so
        // its extras are checked without creating BookMoreActivity.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("101", more.getStringExtra("id"));
        // The cover URL is built from the server host and the book id, here 101.
        assertEquals(tab.server.host + "img/cover/101.png", more.getStringExtra("cover"));
        // Title and "desp" are read from the server's own record for novel 101, so the test
        // follows any change to that data.
        assertEquals(tab.server.find("novels", "101").get("title").getAsString(), more.getStringExtra("title"));
        assertEquals(tab.server.find("novels", "101").get("intro").getAsString(), more.getStringExtra("desp"));
    }

    @Test
    public void leavingTheReaderOffersTheRecommendedBookAndItsProgress() {
        NovelsTab tab = new NovelsTab(true);
        BookTextActivity reader = readFirstChapter(tab);
        // Going back from the reader does not just close it; it shows the recommendation dialog,
        // whose title comes from the config's window_open entry.
        reader.findViewById(R.id.btn_back).performClick();
        RecommendBookDialog recommend = (RecommendBookDialog) ShadowDialog.getLatestDialog();
        assertEquals(tab.server.content.getAsJsonObject("config").getAsJsonObject("window_open").get("title").getAsString(),
                ((TextView) recommend.findViewById(R.id.view_title)).getText().toString());
        recommend.findViewById(R.id.dialog_start).performClick();
        assertEquals("7", tab.follow(RewardActivity.class).getIntent().getStringExtra("scene"));
        // The progress dialog appears only after the first ad returns, not within the click, so it
        // is awaited.
        tab.await("progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ReadingProgressDialog);
        ReadingProgressDialog progress = (ReadingProgressDialog) ShadowDialog.getLatestDialog();
        // Each scene-7 ad moves the progress on by a third: after one ad the text is 33.0%, after
        // the second 67.0%, the text for two thirds.
        tab.await("a third", () -> "33.0%".equals(progress.progressText.getText().toString()));
        progress.findViewById(R.id.dialog_submit).performClick();
        assertEquals("7", tab.follow(RewardActivity.class).getIntent().getStringExtra("scene"));
        tab.await("two thirds", () -> "67.0%".equals(progress.progressText.getText().toString()));
        progress.findViewById(R.id.dialog_submit).performClick();
        assertEquals("7", tab.follow(RewardActivity.class).getIntent().getStringExtra("scene"));
        // After the third ad the progress is full and the recommended book's window_open page
        // opens in HtmlActivity.
        HtmlActivity page = tab.follow(HtmlActivity.class);
        assertEquals(tab.server.host + "h5/window_open.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void progressBarTrackFollowsASecondSizeChange() {
        NovelsTab tab = new NovelsTab(true);
        readFirstChapter(tab).findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_start).performClick();
        tab.follow(RewardActivity.class);
        tab.await("progress dialog", () -> ShadowDialog.getLatestDialog() instanceof ReadingProgressDialog);
        BubbleProgressView bar = ((ReadingProgressDialog) ShadowDialog.getLatestDialog()).progressBar;
        // Lays the bar out twice, so the second, narrower size must replace the track computed for
        // the first; a track kept from the 500-wide layout would end at 470, not 270.
        bar.layout(0, 0, 500, 100);
        bar.layout(0, 0, 300, 100);
        // the track runs from 30 to the width less 30
        RectF track = new RectF();
        // computeBounds with exact set to true measures the path itself; the 0.5 of slack absorbs
        // float rounding.
        bar.trackPath.computeBounds(track, true);
        assertEquals(270f, track.right, 0.5f);
    }

    @Test
    public void closingTheRecommendationPlaysAnAdAndReturnsToTheNovelsTab() {
        NovelsTab tab = new NovelsTab(true);
        BookTextActivity reader = readFirstChapter(tab);
        ViewPager pager = tab.main.findViewById(R.id.main_view_pager);
        ((MainTabView) tab.main.findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
        // Selecting tab 0 first makes the later switch to item 1 observable; without it the pager
        // could already be on the novels tab.
        assertEquals(0, pager.getCurrentItem());
        reader.findViewById(R.id.btn_back).performClick();
        // Closing the recommendation still plays an ad, scene "8", before control goes back to
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        assertEquals("8", tab.follow(RewardActivity.class).getIntent().getStringExtra("scene"));
        MainActivity main = tab.follow(MainActivity.class);
        // The page switch is awaited because it may land after MainActivity resumes; item 1 is the
        // novels tab.
        StandIn.waitFor("novels tab", () -> ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem() == 1);
    }
}
