package app.index.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.dradenix.mjweather.main.ui.activity.MainActivity;
import com.dradenix.mjweather.main.ui.activity.StartActivity;
import com.incomplete.postage.backset.R;

import standin.server.ContentServer;
import app.common.AppManager;
import support.FreshAds;
import support.Launcher;
import support.StandIn;

/** Test steps of the apps area: the app started as a fresh user of the stand-in, its apps tab (target_id "1", the first). */
public final class AppsTab {
    public final Launcher launcher = new Launcher();
    public final ContentServer server = StandIn.server();
    /** the stand-in's user of this device: VIP or not, no ads reported yet */
    public final ContentServer.User user;
    public MainActivity main;
    public IndexFragment index;

    public AppsTab(boolean vip) {
        user = StandIn.freshUser(vip);
        // the app's earlier runs in this JVM have ended: their screens no longer observe, their ads are gone
        AppManager.getInstance().removeAllObservers();
        FreshAds.reset();
    }

    /** Starts the app and waits for the apps tab's recommendations and first list; a non-VIP user's VIP dialog (shown on start) is closed. */
    public IndexFragment open() {
        launcher.start(Robolectric.buildActivity(StartActivity.class));
        main = launcher.follow(MainActivity.class);
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                index = (IndexFragment) f;
            }
        }
        StandIn.waitUntil("apps home", () -> recommends().getChildCount() == 3 && list(0).adapter.getData().size() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.btn_close).performClick();
        }
        return index;
    }

    public android.view.ViewGroup recommends() {
        return index.findView(R.id.top_recycler_view);
    }

    /** The list of the tab at the position. */
    public AppsFragment list(int position) {
        return (AppsFragment) ((androidx.fragment.app.FragmentPagerAdapter) index.viewPager.getAdapter()).getItem(position);
    }

    /** The row of the list at the adapter position (laid out first). */
    public static View row(AppsFragment list, int position) {
        RecyclerView view = list.findView(R.id.recycler_view);
        view.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String title(View row) {
        return ((TextView) row.findViewById(R.id.view_title)).getText().toString();
    }

}
