package app.cartoon.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import com.dradenix.mjweather.cartoons.activity.CartoonDetailsActivity;
import com.dradenix.mjweather.cartoons.entity.CartoonInfo;
import com.dradenix.mjweather.cartoons.view.IndexCartoonView;
import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;

import standin.server.ContentServer;
import support.Launcher;
import support.StandIn;

/** Test steps of the comics area: the app started as a fresh user of the stand-in, its comics tab, a comic's details. */
public final class ComicsTab {
    public final Launcher launcher = new Launcher();
    public final ContentServer server = StandIn.server();
    /** the stand-in's user of this device: VIP or not, and nothing read, unlocked, followed or liked yet */
    public final ContentServer.User user;
    public MainActivity main;

    public ComicsTab(boolean vip) {
        user = StandIn.freshUser(vip);
    }

    public MainActivity start() {
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        return main = launcher.follow(MainActivity.class);
    }

    /** Taps the tab of target_id "3". */
    public IndexCartoonFragment tap() {
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexCartoonFragment) {
                return (IndexCartoonFragment) f;
            }
        }
        throw new AssertionError("no comics tab");
    }

    /** Starts the app, opens the comics tab and waits for its list. */
    public IndexCartoonFragment open() {
        start();
        IndexCartoonFragment home = tap();
        StandIn.waitFor("comics home", () -> home.listAdapter.getData().size() > 0);
        return home;
    }

    /** The grid section (row 1, under the header). */
    public static IndexCartoonView grid(IndexCartoonFragment home) {
        return find(StandIn.row(home.findView(R.id.recycler_view), 1), IndexCartoonView.class);
    }

    /** The cell of the comic in a list of comics. */
    public static View cell(RecyclerView list, String id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = StandIn.row(list, i);
            if (view.getTag() instanceof CartoonInfo && id.equals(((CartoonInfo) view.getTag()).getId())) {
                return view;
            }
        }
        throw new AssertionError("no comic " + id);
    }

    /** Opens the home and taps the comic in the grid, then waits for its details. */
    public CartoonDetailsActivity details(String id) {
        IndexCartoonFragment home = open();
        cell(grid(home).findViewById(R.id.view_recycler_view), id).performClick();
        CartoonDetailsActivity details = launcher.follow(CartoonDetailsActivity.class);
        StandIn.waitFor("details of " + id, () -> details.bookDetails != null);
        return details;
    }




    /** The first descendant of the given class. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
