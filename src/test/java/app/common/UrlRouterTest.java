package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.mjweather.books.activity.BooksActivity;
import com.dradenix.mjweather.html.activity.HtmlActivity;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import app.context.ContextProvider;
import app.user.UserSession;
import sdk.host.bridge.core.impl.ContextDelegate;
import standin.server.ContentServer;
import support.Launcher;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /** jump links open the screen of their own type with the content as extras, navigation links switch MainActivity's tab, route 12 sets up the plug-in host */
    @Test
    public void jumpAndNavigationLinksOpenTheirScreensAndRoute12SetsUpThePlugin() throws Exception {
        // The content server is started before the app launches so the app's requests have
        // somewhere to go; its host also builds the page url used below.
        ContentServer server = StandIn.server();
        Launcher launcher = new Launcher();
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        // Kept so the navigation link can later be shown to reuse this same instance.
        MainActivity main = launcher.follow(MainActivity.class);

        String url = server.host + "h5/event.html";
        // The JSON content is URL-encoded so its quotes, colon and slashes stay in the single
        // content query value.
        UrlRouter.open("lsbooks://jump?type=2&content=" + URLEncoder.encode("{\"url\":\"" + url + "\",\"title\":\"活动\"}", "UTF-8"));
        HtmlActivity html = launcher.follow(HtmlActivity.class);
        assertEquals(url, html.getIntent().getStringExtra("url"));
        assertEquals("活动", html.getIntent().getStringExtra("title"));
        // The type extra comes from the link's own type, 2, not from the content.
        assertEquals("2", html.getIntent().getStringExtra("type"));

        // the route is the link's own type; a type in the content reaches the screen
        UrlRouter.open("lsbooks://jump?type=5&content=" + URLEncoder.encode("{\"type\":\"2\",\"title\":\"完结精选\"}", "UTF-8"));
        BooksActivity books = launcher.follow(BooksActivity.class);
        // Here the content's type "2" reaches the screen, while the link's type 5 picked
        // BooksActivity.
        assertEquals("2", books.bookType);
        // StandIn.waitFor polls until the server's novels for type 2 (seven of them) have filled
        // the adapter.
        StandIn.waitFor("novels of type 2", () -> books.booksAdapter.getData().size() == 7);

        // The content is left unencoded here. Because the apps tab has target_id "1" at position
        // 0, target_id "3" maps to pager item 2.
        UrlRouter.open("lsbooks://navigation?type=1&content={\"target_id\":\"3\"}");
        // assertSame proves the navigation link brought back the running MainActivity rather than
        // starting a new one.
        assertSame(main, launcher.follow(MainActivity.class));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());

        ContextDelegate host = (ContextDelegate) ContextProvider.getDelegate();
        // Cleared first, so the assertion below proves that route 12 wrote the user id.
        host.userId = null;
        UrlRouter.open("lsbooks://jump?type=12&content={\"id\":\"1\"}");
        assertEquals(UserSession.getInstance().getUserId(), host.userId);
        assertEquals(UserSession.getInstance().getOaid(), host.config.oaid);
        // Route 12 only sets up the host and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
