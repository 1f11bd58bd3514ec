package app.books.index;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.dradenix.mjweather.main.view.MainTabView;
import com.incomplete.postage.backset.R;

import standin.server.ContentServer;
import support.Launcher;
import support.StandIn;

/** Test steps of the novels area: the app started as a fresh user of the stand-in, its novels tab, lists. */
public final class NovelsTab {
    public final Launcher launcher = new Launcher();
    public final ContentServer server = StandIn.server();
    /** the stand-in's user of this device: VIP or not, and nothing read, unlocked or collected yet */
    public final ContentServer.User user;
    public MainActivity main;

    public NovelsTab(boolean vip) {
        user = StandIn.freshUser(vip);
    }

    /** Starts the app from its launcher and taps the tab of target_id "2". */
    public IndexBooksFragment open() {
        start();
        return tap();
    }

    public MainActivity start() {
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        return main = launcher.follow(MainActivity.class);
    }

    public IndexBooksFragment tap() {
        ((MainTabView) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexBooksFragment) {
                return (IndexBooksFragment) f;
            }
        }
        throw new AssertionError("no novels tab");
    }

    /** Waits, with the clock going on, until the app starts an activity, then follows until one of the type runs. */
    public <T extends Activity> T follow(Class<T> type) {
        StandIn.waitFor("start of " + type.getSimpleName(), () -> {
            launcher.finishFinishing();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return launcher.follow(type);
    }

    /** Waits, with the clock going on and finishing activities ended, until the condition holds. */
    public void await(String what, BooleanSupplier condition) {
        StandIn.waitFor(what, () -> {
            launcher.finishFinishing();
            return condition.getAsBoolean();
        });
    }

    /** Taps the banner book of the novels tab. */
    public void tapBanner(IndexBooksFragment home) {
        StandIn.waitFor("novel home", () -> home.headerView != null);
        home.headerView.findViewById(R.id.view_root).performClick();
    }



    /** Scrolls the list to its end, so its last rows are bound. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
