/*
 * Sends each Logger call kind to logcat under one tag and reads the result back through ShadowLog.
 * The settings object returned by withTag is kept, so raising its level to NONE can then be shown
 * to silence all five call kinds.
 */
package app.logger;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.orhanobut.logger.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void callsReachLogcatUnderTheTagUntilTheLevelIsNone() {
        // The returned settings are kept so the level can be changed on them later.
        LoggerSettings settings = Logger.withTag("BookTag");
        Logger.verbose("page %d of %s", 3, "book");
        Logger.debug("plain");
        Logger.error("failed: %s", "timeout");
        Logger.warn("slow");
        // logObject writes the object's string form at DEBUG level.
        Logger.logObject(Arrays.asList("a", "b"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BookTag");
        assertEquals(5, logs.size());
        assertEquals(new ShadowLog.LogItem(Log.VERBOSE, "BookTag", "page 3 of book", null), logs.get(0));
        assertEquals(new ShadowLog.LogItem(Log.DEBUG, "BookTag", "plain", null), logs.get(1));
        assertEquals(new ShadowLog.LogItem(Log.ERROR, "BookTag", "failed: timeout", null), logs.get(2));
        assertEquals(new ShadowLog.LogItem(Log.WARN, "BookTag", "slow", null), logs.get(3));
        assertEquals(new ShadowLog.LogItem(Log.DEBUG, "BookTag", "[a, b]", null), logs.get(4));

        // Setting NONE on the settings that withTag returned affects the later calls.
        settings.logLevel = LogLevel.NONE;
        Logger.verbose("v");
        Logger.debug("d");
        Logger.error("e");
        Logger.warn("w");
        Logger.logObject("o");
        // The count stays at the five earlier entries, so none of the five calls after NONE logged
        // anything.
        assertEquals(5, ShadowLog.getLogsForTag("BookTag").size());
    }
}
