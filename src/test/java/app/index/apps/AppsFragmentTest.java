/*
 * Tests AppsFragment paging against the softList pages the content server returns, six items to a
 * page. The change button in the footer replaces the list with the next page. A pull refresh goes
 * back to page 1. On failure, page is rolled back so a retry asks for the same page again. A
 * closed local port stands in for a broken server, and a finally block restores baseUrl
 * afterwards. The icon helper reads which drawable resource the loading view shows.
 */
package app.index.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import app.api.ServerConfig;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {

    /** softList pages of 6: the footer's change button puts the next page in place of this one, a pull loads page 1 again */
    @Test
    public void changeButtonLoadsNextPageAndPullLoadsFirst() {
        AppsTab tab = new AppsTab(false);
        tab.open();
        AppsFragment list = tab.list(0);
        // The first page holds six items, with the change button as the single footer.
        assertEquals(6, list.adapter.getData().size());
        assertEquals(1, list.adapter.getFooterLayoutCount());

        list.footerView.performClick();
        // Page 2 holds one item and replaces page 1 rather than being appended to it.
        StandIn.waitUntil("page 2", () -> list.adapter.getData().size() == 1);
        assertEquals("扫描仪", AppsTab.title(AppsTab.row(list, 0)));
        assertEquals(2, list.page);

        // A pull resets page to 1 and shows the footer again.
        StandIn.pull(list.refreshLayout);
        StandIn.waitUntil("page 1", () -> list.adapter.getData().size() == 6);
        assertEquals(1, list.page);
        assertEquals(1, list.adapter.getFooterLayoutCount());
        assertFalse(list.refreshLayout.isRefreshing());
    }

    /** an empty page shows the empty state; a failed load shows its message and rolls the page back, so the retry asks for it again */
    @Test
    public void emptyPageShowsEmptyStateAndErrorRollsPageBack() throws Exception {
        AppsTab tab = new AppsTab(false);
        tab.open();
        TabLayout tabs = tab.index.findView(R.id.tab_layout);
        AppsFragment games = tab.list(2);
        tabs.getTabAt(2).select();
        // The games tab's page comes back empty; page stays at 1 and the loading view shows its
        // message with the empty icon.
        StandIn.waitUntil("empty page", () -> !games.presenter.isLoading() && games.page == 1);
        assertEquals("服务器返回数据格式不正确", games.loadingView.contentText.getText().toString());
        assertEquals(R.drawable.ic_data_status_empty, icon(games));

        AppsFragment tools = tab.list(1);
        AppsFragment first = tab.list(0);
        // Port 0 takes a free port; closing the socket right after leaves nothing listening there,
        // so requests to it fail fast.
        ServerSocket socket = new ServerSocket(0);
        ServerConfig.getInstance().baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        socket.close();
        try {
            tabs.getTabAt(1).select();
            // A failed first page rolls page back from 1 to 0.
            StandIn.waitUntil("failed first page", () -> !tools.presenter.isLoading() && tools.page == 0);
            assertEquals(R.drawable.ic_data_status_error, icon(tools));
            assertFalse(tools.loadingView.contentText.getText().toString().isEmpty());

            first.footerView.performClick();
            // A failed page 2 rolls page back to 1 and keeps the six items already shown.
            StandIn.waitUntil("failed page 2", () -> !first.presenter.isLoading() && first.page == 1);
            assertEquals(6, first.adapter.getData().size());
        } finally {
            ServerConfig.getInstance().baseUrl = tab.server.baseUrl;
        }
        // Tapping the loading view retries the tools tab's page 1, which has three items.
        tools.loadingView.findViewById(R.id.lv_root).performClick();
        StandIn.waitUntil("tools page 1", () -> tools.adapter.getData().size() == 3);
        // Because page was rolled back to 1, the next change click asks for page 2 again.
        first.footerView.performClick();
        StandIn.waitUntil("page 2", () -> first.adapter.getData().size() == 1);
        assertEquals(2, first.page);
    }

    /**
     * Returns the resource id that the loading image's drawable was created from.
     */
    private static int icon(AppsFragment list) {
        return shadowOf(((ImageView) list.loadingView.findViewById(R.id.iv_loading)).getDrawable()).getCreatedFromResId();
    }
}
