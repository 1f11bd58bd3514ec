/*
 * Checks the novels home fragment against StandIn server content: banner header, book blocks, the
 * ad row, pull to refresh, Pangle feed ads, the error state with retry, and the change button's
 * paging. NovelsTab starts the app and taps the tab, and StandIn waits while the clock moves on.
 * List positions are shifted by the header, so adapter data index i is bound at list row i + 1.
 */
package app.books.index;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.report.AnyThinkAdManager;
import ads.config.AdConfig;
import app.api.ServerConfig;
import com.dradenix.mjweather.BookApplication;
import com.dradenix.mjweather.adPlatform.data.MobSdk;
import com.dradenix.mjweather.books.entity.BookCategory;
import com.dradenix.mjweather.books.view.IndexBooksView;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class IndexBooksFragmentTest {
    @Test
    public void homeShowsBannerBlocksAndAdRowAndReloadsOnPull() {
        // open starts the app from its launcher and taps the novels tab.
        IndexBooksFragment home = new NovelsTab(false).open();
        StandIn.waitFor("novel home", () -> home.adapter.getData().size() > 0);
        assertEquals("山海夜行", ((TextView) home.headerView.findViewById(R.id.view_title)).getText().toString());
        List<BookCategory> rows = home.adapter.getData();
        assertEquals(3, rows.size());
        // Of the three data rows, index 1 is the native ad item, so list row 2 holds the ad.
        assertEquals(BookCategory.DATA_ITEM_NATIVE, rows.get(1).getItemType());
        RecyclerView list = home.findView(R.id.recycler_view);
        // List row 1 is data index 0, the first book block, which holds six books.
        assertEquals(6, ((IndexBooksView) StandIn.row(list, 1).findViewById(R.id.index_books)).booksAdapter.getData().size());
        // List row 3 is data index 2, the last book block.
        IndexBooksView last = StandIn.row(list, 3).findViewById(R.id.index_books);
        assertEquals("完结精选", ((TextView) last.findViewById(R.id.view_item_title)).getText().toString());
        assertEquals(6, last.booksAdapter.getData().size());

        StandIn.pull(home.refreshLayout);
        // A reload replaces the adapter's list object, so comparing references shows the new data
        // arrived.
        StandIn.waitFor("reloaded home", () -> home.adapter.getData() != rows);
        assertEquals(3, home.adapter.getData().size());
    }

    @Test
    public void homeWithPangleFeedAdsReloadsOnEachPull() {
        NovelsTab tab = new NovelsTab(false);
        // Edits the server's config JSON in place, so the first ad_stream entry uses ad_source
        // "1"; the finally block sets it back to "8".
        JsonObject stream = tab.server.content.getAsJsonObject("config").getAsJsonObject("ad_code_config")
                .getAsJsonArray("ad_stream").get(0).getAsJsonObject();
        stream.addProperty("ad_source", "1");
        try {
            tab.start();
            // the ad SDKs set up without AnyThink, with a pangle app id
            AnyThinkAdManager.getInstance().enabled = false;
            MobSdk sdk = new MobSdk();
            sdk.setTt_id("standin_tt_app");
            BookApplication.getInstance().initSdk(sdk);
            IndexBooksFragment home = tab.tap();
            StandIn.waitFor("novel home", () -> home.adapter.getData().size() > 0);
            // Two pulls in a row; each reload must bring a Pangle ad into row index 1 again.
            for (int pull = 1; pull <= 2; pull++) {
                List<BookCategory> rows = home.adapter.getData();
                StandIn.pull(home.refreshLayout);
                StandIn.waitFor("reload " + pull, () -> home.adapter.getData() != rows);
                assertNotNull(home.adapter.getData().get(1).getTtNativeExpressAd());
            }
        } finally {
            stream.addProperty("ad_source", "8");
            AnyThinkAdManager.getInstance().enabled = true;
            // Puts back the rest of the static state this test changed.
            AdConfig.appKey = "";
        }
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        NovelsTab tab = new NovelsTab(false);
        tab.start();
        // Requests to the down/ path fail, so the first load ends in the error state.
        ServerConfig.getInstance().baseUrl = tab.server.host + "down/";
        IndexBooksFragment home = tab.tap();
        StandIn.waitFor("error state", () -> home.emptyView.iconView.getVisibility() == View.VISIBLE);
        assertEquals(0, home.adapter.getData().size());
        // After the failure the list is empty and the presenter no longer reports loading.
        assertFalse(home.presenter.isLoading());

        ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
        // With baseUrl restored, a click on the empty view's root loads the home again.
        home.emptyView.findViewById(R.id.lv_root).performClick();
        StandIn.waitFor("novel home", () -> home.adapter.getData().size() == 3);
    }

    @Test
    public void changeLoadsTheNextBatchAndStartsOverAfterTheLast() {
        IndexBooksFragment home = new NovelsTab(false).open();
        StandIn.waitFor("novel home", () -> home.adapter.getData().size() > 0);
        RecyclerView list = home.findView(R.id.recycler_view);
        IndexBooksView first = StandIn.row(list, 1).findViewById(R.id.index_books);
        first.changeButton.performClick();
        // The first change brings page 2: two books, the first with id "107".
        StandIn.waitFor("second batch", () -> first.booksAdapter.getData().size() == 2);
        assertEquals("107", first.booksAdapter.getData().get(0).getId());

        // page 3 is empty: the change lands on page 2 again
        first.changeButton.performClick();
        // Page 3 is empty, so the wait needs both page 2 and an idle presenter before checking the
        // data.
        StandIn.waitFor("second batch again", () -> first.page == 2 && !first.presenter.isLoading());
        assertEquals(2, first.booksAdapter.getData().size());
        assertEquals("107", first.booksAdapter.getData().get(0).getId());
    }
}
