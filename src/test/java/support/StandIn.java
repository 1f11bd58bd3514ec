package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    private StandIn() {
    }
}
