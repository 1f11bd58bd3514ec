package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import app.api.ServerConfig;
import standin.server.ContentServer;

/** Test helpers: the stand-in content server, and waiting for answers that come back on other threads. */
public final class StandIn {
    public static ContentServer server;

    /** Starts the stand-in server once and points the app at it. */
    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                server = new ContentServer();
                server.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        ServerConfig.getInstance().baseUrl = server.baseUrl;
        return server;
    }

    /** The stand-in's user of this device, put back as new: VIP or not, nothing read, unlocked, followed, liked or reported yet. */
    public static ContentServer.User freshUser(boolean vip) {
        ContentServer.User user = server().userByDevice(Launcher.ANDROID_ID);
        user.vip = vip ? server.content.get("vip_config").getAsInt() : 0;
        user.follows.clear();
        user.ups.clear();
        user.unlocked.clear();
        user.records.clear();
        user.read.clear();
        user.adsPerBook.clear();
        user.advTypes.clear();
        user.progress = 0;
        return user;
    }

    /** Runs the main looper until the condition holds (requests answer on io threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper with its clock going on (delayed posts run) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** What a pull on the layout does once it is let go: its refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view of the list at the adapter position (laid out first). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private StandIn() {
    }
}
