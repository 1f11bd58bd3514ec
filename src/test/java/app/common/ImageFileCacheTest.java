package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

import app.util.ImageLoader;
import app.util.PrefsManager;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageFileCacheTest {
    @Test
    public void downloadsOnceThenHandsBackTheRememberedFile() {
        final String url = StandIn.server().host + "img/cover/file-cache.png";
        final String[] got = new String[1];
        ImageFileCache.FileLoadListener listener = new ImageFileCache.FileLoadListener() {
            @Override
            public void onFileLoaded(String filePath) {
                got[0] = filePath;
            }

            @Override
            public void onLoadFailed() {
                got[0] = "failed";
            }
        };
        // Glide downloads on its own threads; the answer is posted to the main thread
        ImageFileCache.getInstance().loadImage(url, listener);
        StandIn.waitUntil("download", () -> got[0] != null);
        String path = got[0];
        File file = new File(path);
        assertTrue(file.isFile());
        // the PNG the server sent
        assertEquals(0x89, readFirstByte(file));
        assertEquals(path, PrefsManager.getInstance().getString("file-cache.png"));

        // again: from memory, on the spot, no download
        got[0] = null;
        ImageFileCache.getInstance().loadImage(url, listener);
        assertEquals(path, got[0]);
        // a fresh process has only the prefs: the remembered file, on the spot
        ImageFileCache.getInstance().cache.clear();
        got[0] = null;
        ImageFileCache.getInstance().loadImage(url, listener);
        assertEquals(path, got[0]);
    }

    /** a bitmap load from a server that can't be reached tells its callback it failed */
    @Test
    public void aFailedBitmapLoadReachesTheCallback() {
        final String[] got = new String[1];
        ImageLoader.getInstance().loadBitmap(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/cover.png", new ImageLoader.BitmapCallback() {
            @Override
            public void onResourceReady(Bitmap data) {
                got[0] = "loaded";
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                got[0] = "failed";
            }
        });
        StandIn.waitUntil("bitmap load", () -> got[0] != null);
        assertEquals("failed", got[0]);
    }

    static int readFirstByte(File file) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
