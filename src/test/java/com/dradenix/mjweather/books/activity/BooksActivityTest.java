/*
 * Tests the list that the "more" button of the novels home opens. openMore loads the home, runs a
 * hook that can change the served catalogue, then taps the first block's more button and follows
 * the started BooksActivity. The paging test enlarges the catalogue and checks three things: the
 * list grows by 18 each time the grid is scrolled to its end, it restarts from the first page on a
 * pull, and it asks again for a page whose request failed. Both tests edit the server's JSON in
 * place and restore it in a finally block, which runs even when an assertion fails.
 */
package com.dradenix.mjweather.books.activity;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ServerConfig;
import app.books.index.IndexBooksFragment;
import app.books.index.NovelsTab;
import com.dradenix.mjweather.views.CommentTitleView;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {
    /** Taps "more" on the first block of the novels tab and returns the list it opens. */
    static BooksActivity openMore(NovelsTab tab, Runnable beforeTap) {
        IndexBooksFragment home = tab.open();
        // The hook runs only after the home has data, so catalogue changes made in it reach the
        // more list but not the blocks already on the home.
        StandIn.waitFor("novel home", () -> home.adapter.getData().size() > 0);
        beforeTap.run();
        // Row 0 of the home list is not the block; row 1 holds the first block and its more
        // button.
        StandIn.row(home.findView(R.id.recycler_view), 1).findViewById(R.id.view_item_more).performClick();
        return tab.launcher.follow(BooksActivity.class);
    }

    @Test
    public void moreListLoadsMoreOnEachScrollToTheEndAndStartsOverOnPull() {
        NovelsTab tab = new NovelsTab(false);
        // a longer catalogue: 76 novels of type 1, so 18 a page give 18, 18, 18, 18, 4
        JsonArray novels = tab.server.content.getAsJsonArray("novels");
        int size = novels.size();
        // Adds 68 copies with ids 500 to 567, cycling through the existing novels with i % size;
        // each copy's data_types is replaced by a new array holding just "1".
        for (int i = 0; i < 68; i++) {
            JsonObject copy = novels.get(i % size).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(500 + i));
            copy.add("data_types", new JsonArray());
            copy.getAsJsonArray("data_types").add("1");
            novels.add(copy);
        }
        try {
            BooksActivity books = openMore(tab, () -> { });
            assertEquals("热门推荐", ((CommentTitleView) books.findViewById(R.id.title_view)).titleView.getText().toString());
            StandIn.waitFor("page 1", () -> books.booksAdapter.getData().size() == 18);
            String firstId = books.booksAdapter.getData().get(0).getId();
            RecyclerView grid = books.findViewById(R.id.recycler_view);
            NovelsTab.scrollToEnd(grid);
            StandIn.waitFor("page 2", () -> books.booksAdapter.getData().size() == 36);
            NovelsTab.scrollToEnd(grid);
            StandIn.waitFor("page 3", () -> books.booksAdapter.getData().size() == 54);
            StandIn.pull(books.swipeRefreshLayout);
            // Also waits for the presenter to be idle, so no page requested before the pull can
            // still arrive and add rows; the matching first id shows the list restarted in the
            // same order.
            StandIn.waitFor("page 1 again", () -> books.booksAdapter.getData().size() == 18 && !books.presenter.isLoading());
            assertEquals(firstId, books.booksAdapter.getData().get(0).getId());
            NovelsTab.scrollToEnd(grid);
            StandIn.waitFor("page 2 again", () -> books.booksAdapter.getData().size() == 36);
            // a failed page 3 is asked for again when the end is reached again
            ServerConfig.getInstance().baseUrl = tab.server.host + "down/";
            NovelsTab.scrollToEnd(grid);
            StandIn.waitFor("failed page 3", () -> books.loadingView.iconView.getVisibility() == View.VISIBLE);
            ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
            // Each poll binds every row up to the adapter's count, which reaches the end of the
            // grid again; the check uses >= 54 since the retried page may already be in.
            StandIn.waitFor("page 3 again", () -> {
                for (int i = 0; i < books.booksAdapter.getItemCount(); i++) {
                    StandIn.row(grid, i);
                }
                return books.booksAdapter.getData().size() >= 54;
            });

            ((CommentTitleView) books.findViewById(R.id.title_view)).backView.performClick();
            assertTrue(books.isFinishing());
        } finally {
            // Removes the added copies one at a time at index size, until the array is back to its
            // first length.
            while (novels.size() > size) {
                novels.remove(size);
            }
        }
    }

    @Test
    public void typeWithNoBooksShowsTheEmptyView() {
        NovelsTab tab = new NovelsTab(false);
        JsonArray novels = tab.server.content.getAsJsonArray("novels");
        JsonArray kept = novels.deepCopy();
        // Clearing data_types on every novel leaves no book of the block's type, so the list must
        // show the empty state: icon visible, spinner gone, no rows.
        BooksActivity books = openMore(tab, () -> {
            for (int i = 0; i < novels.size(); i++) {
                novels.get(i).getAsJsonObject().add("data_types", new JsonArray());
            }
        });
        try {
            StandIn.waitFor("empty view", () -> books.loadingView.iconView.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, books.loadingView.progressBar.getVisibility());
            assertEquals(0, books.booksAdapter.getData().size());
        } finally {
            // Puts back each novel from the deep copy taken before the hook ran.
            for (int i = 0; i < novels.size(); i++) {
                novels.set(i, kept.get(i));
            }
        }
    }
}
