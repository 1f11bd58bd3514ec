package support;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import app.common.AppManager;
import app.download.manager.DownloadManager;

/**
 * One JVM runs many tests, each with an app of its own (its own files folder), but statics outlive
 * a test. This puts back what a new process of the app starts with, for the statics the download
 * tests meet: DownloadManager (the listeners of earlier tests' screens, never destroyed, and its
 * folder in an earlier app's files) and FileProvider's cache of folders.
 */
public final class NewProcess {
    public static void reset() {
        DownloadManager.instance = null;
        DownloadManager.downloadDir = AppManager.getInstance().getDownloadDir();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private NewProcess() {
    }
}
