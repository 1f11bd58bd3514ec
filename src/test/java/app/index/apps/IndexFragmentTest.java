/*
 * Opens the apps home as a fresh non-VIP user and checks what IndexFragment builds from the
 * session and the server's config. It checks the header's guest name and hidden VIP icon, the
 * three recommend rows in order, and the tabs: one custom tab view and one AppsFragment per
 * apps_tab entry. Each list's tag follows its position plus one.
 */
package app.index.apps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.user.UserSession;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /** header from the session, recommend rows (category "2" shows the app's own label), one list per apps_tab entry */
    @Test
    public void headerRecommendsAndOneListPerTab() {
        AppsTab tab = new AppsTab(false);
        IndexFragment index = tab.open();
        // The user is not VIP, so the VIP status icon is gone.
        assertEquals(View.GONE, index.findView(R.id.ic_user_status).getVisibility());
        String nickname = ((TextView) index.findView(R.id.tv_nickname)).getText().toString();
        // A guest's nickname is "游客" followed by the session's user id.
        assertEquals("游客" + UserSession.getInstance().getUserId(), nickname);

        // The third row is the category "2" entry, which shows the app's own label.
        String[] names = {"今日推荐：速记本", "效率工具合集", "Backset"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], AppsTab.title(tab.recommends().getChildAt(i)));
        }

        TabLayout tabs = index.findView(R.id.tab_layout);
        String[] texts = {"推荐", "工具", "游戏"};
        assertEquals(texts.length, tabs.getTabCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
            // Tags run "1", "2", "3", so position i has the target_id i + 1.
            assertEquals(String.valueOf(i + 1), tab.list(i).tag);
        }
        assertEquals(6, tab.list(0).adapter.getData().size());
        // The first row of the first list is the first softList item.
        assertEquals("速记本", AppsTab.title(AppsTab.row(tab.list(0), 0)));
    }
}
