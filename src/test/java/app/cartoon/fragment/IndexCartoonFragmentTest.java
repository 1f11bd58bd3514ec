/*
 * Checks the comics home fragment and the paged list behind it against StandIn server content: the
 * header, grid, ad row and strip, batch changes, paging in CartoonsActivity, and failures with
 * retry. ComicsTab starts the app, finds rows and cells, and follows started activities. List row
 * 0 is the header, so data row i is bound at list row i + 1. Several tests point
 * ServerConfig.baseUrl at a down/ path to force failures, then restore it so the retry can
 * succeed.
 */
package app.cartoon.fragment;

import support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ad.report.TextConfig;
import app.api.ServerConfig;
import com.dradenix.mjweather.adPlatform.view.ExpressAdView;
import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.activity.CartoonsActivity;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.entity.IndexDataItem;
import com.dradenix.mjweather.cartoons.view.IndexCartoonHorView;
import com.dradenix.mjweather.cartoons.view.IndexCartoonView;
import com.dradenix.mjweather.views.CommentTitleView;
import com.incomplete.postage.backset.R;

@RunWith(RobolectricTestRunner.class)
public class IndexCartoonFragmentTest {
    @Test
    public void homeShowsHeaderGridAdRowAndStripAndReloadsOnPull() {
        IndexCartoonFragment home = new ComicsTab(false).open();
        assertEquals("机甲少女", text(home.headerView, R.id.view_title));
        List<IndexDataItem> rows = home.listAdapter.getData();
        // Three data rows, shown at list rows 1 to 3: the grid, the express ad, and the horizontal
        // strip.
        assertEquals(3, rows.size());
        RecyclerView list = home.findView(R.id.recycler_view);
        IndexCartoonView grid = ComicsTab.grid(home);
        assertEquals("人气漫画", text(grid, R.id.view_item_title));
        assertEquals(6, grid.adapter.getData().size());
        // The express ad view may sit deeper in row 2, so find searches all descendants.
        assertNotNull(ComicsTab.find(StandIn.row(list, 2), ExpressAdView.class));
        IndexCartoonHorView strip = ComicsTab.find(StandIn.row(list, 3), IndexCartoonHorView.class);
        assertEquals("新作速递", text(strip, R.id.view_item_title));
        assertEquals(6, ((RecyclerView) strip.findViewById(R.id.view_recycler_view)).getAdapter().getItemCount());

        StandIn.pull(home.refreshLayout);
        // Reload is detected by the adapter holding a new list object.
        StandIn.waitFor("reloaded home", () -> home.listAdapter.getData() != rows);
        assertEquals(3, home.listAdapter.getData().size());
    }

    @Test
    public void changeBatchReplacesTheGridAndMoreOpensThePagedList() {
        ComicsTab tab = new ComicsTab(false);
        IndexCartoonView grid = ComicsTab.grid(tab.open());
        grid.changedView.performClick();
        // The first change brings the batch that starts with "208".
        StandIn.waitFor("second batch", () -> "208".equals(grid.adapter.getData().get(0).getId()));
        assertEquals(6, grid.adapter.getData().size());
        // the batches of category "1" run out after page 4 (one comic): then page 2 comes again
        while (grid.adapter.getData().size() == 6) {
            grid.changedView.performClick();
            // Each click must finish loading before the size is checked again.
            StandIn.waitFor("next batch", () -> !grid.presenter.isLoading());
        }
        assertEquals("220", grid.adapter.getData().get(0).getId());
        grid.changedView.performClick();
        // the empty page's onCompleted clears the busy flag while page 2 is still on its way
        StandIn.waitFor("second batch again", () -> grid.page == 2 && "208".equals(grid.adapter.getData().get(0).getId()));
        // After the wrap-around, the change button shows the configured changed text.
        assertEquals(TextConfig.getInstance().getConfig().getText_changed(), grid.changedView.changedTextView.getText().toString());

        grid.findViewById(R.id.view_item_more).performClick();
        CartoonsActivity more = tab.launcher.follow(CartoonsActivity.class);
        // The paged list opens for category "1", the grid's own.
        assertEquals("1", more.type);
        assertEquals("人气漫画", ((CommentTitleView) more.findViewById(R.id.title_view)).titleView.getText().toString());
        StandIn.waitFor("first page", () -> more.adapter.getData().size() > 0);
        List<CartoonInfo> cells = more.adapter.getData();
        assertEquals("201", cells.get(0).getId());
        assertEquals(19, cells.size()); // 18 comics and the ad row at show_index 1
        assertEquals("4", cells.get(1).getItem_category());
        // load more: page 2 (one comic, its ad row appended), then page 3, empty, ends it
        RecyclerView list = more.findViewById(R.id.recycler_view);
        // Binding the last row on each poll asks for the next page, until page 3 (empty) has
        // loaded.
        StandIn.waitFor("end of the list", () -> {
            StandIn.row(list, more.adapter.getItemCount() - 1);
            return more.page == 3 && !more.presenter.isLoading();
        });
        // 19 + 2: page 2's comic "220" at index 19, then its appended ad row at index 20.
        assertEquals(21, cells.size());
        assertEquals("220", cells.get(19).getId());
    }

    @Test
    public void pagedListReloadsPageOneOnPullAndAsksAgainForAFailedPage() {
        ComicsTab tab = new ComicsTab(false);
        ComicsTab.grid(tab.open()).findViewById(R.id.view_item_more).performClick();
        CartoonsActivity more = tab.launcher.follow(CartoonsActivity.class);
        StandIn.waitFor("first page", () -> more.adapter.getData().size() > 0 && !more.presenter.isLoading());
        List<CartoonInfo> cells = more.adapter.getData();
        StandIn.pull(more.refreshLayout);
        // A pull reloads page 1: page goes back to 1, with the same 19 cells in a new list.
        StandIn.waitFor("reloaded", () -> !more.presenter.isLoading());
        assertEquals(1, more.page);
        assertEquals(19, more.adapter.getData().size());
        assertEquals("201", more.adapter.getData().get(0).getId());
        assertTrue(more.adapter.getData() != cells);

        RecyclerView list = more.findViewById(R.id.recycler_view);
        ServerConfig.getInstance().baseUrl = tab.server.host + "down/";
        // With the server down, binding the last row asks for page 2, and that request fails.
        StandIn.row(list, more.adapter.getItemCount() - 1);
        // The failed page shows the loading view's icon.
        StandIn.waitFor("failed page 2", () -> more.loadingView.iconView.getVisibility() == View.VISIBLE);
        ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
        StandIn.waitFor("pages asked again", () -> {
            for (int i = 0; i < more.adapter.getItemCount(); i++) {
                StandIn.row(list, i); // scrolled back down: the last cell is bound again
            }
            return more.page == 3 && !more.presenter.isLoading(); // page 2, then the empty page 3
        });
        assertEquals("220", more.adapter.getData().get(19).getId());
    }

    @Test
    public void failedLoadsShowTheErrorViewAndRetryLoads() {
        // This test runs with a VIP user.
        ComicsTab tab = new ComicsTab(true);
        tab.start();
        ServerConfig.getInstance().baseUrl = tab.server.host + "down/";
        IndexCartoonFragment home = tab.tap();
        // The home's first load fails, so its list stays empty until the retry click.
        StandIn.waitFor("home error", () -> home.loadingView.iconView.getVisibility() == View.VISIBLE);
        assertEquals(0, home.listAdapter.getData().size());
        ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
        home.loadingView.findViewById(R.id.lv_root).performClick();
        StandIn.waitFor("comics home", () -> home.listAdapter.getData().size() == 3);

        ServerConfig.getInstance().baseUrl = tab.server.host + "down/";
        // The server is down again before the details open, so the details load must fail.
        ComicsTab.cell(ComicsTab.grid(home).findViewById(R.id.view_recycler_view), "201").performClick();
        CartoonDetailsActivity details = tab.launcher.follow(CartoonDetailsActivity.class);
        StandIn.waitFor("details error", () -> !details.presenter.isLoading());
        // The failure shows as a toast containing 404, and no book details are set.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertNull(details.bookDetails);
    }

    /**
     * Expects a TextView with that id under root; any other view fails with an exception.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
