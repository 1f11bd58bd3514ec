/*
 * Checks that ZipDetector accepts only a file that begins like a ZIP archive. It writes a real
 * one-entry archive, an HTML file and an empty file into a temporary folder, and also passes the
 * folder itself and null; only the archive is accepted.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The downloader trusts a finished APK only when it starts like a ZIP archive. */
public class ZipDetectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tellsArchivesFromOtherFiles() throws Exception {
        File apk = folder.newFile("a.apk");
        // ZipOutputStream writes the local file header signature at the start, which is what makes
        // this file count as an archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(1);
        }
        File html = folder.newFile("b.apk");
        try (FileOutputStream out = new FileOutputStream(html)) {
            // An HTML error page saved under an .apk name is not an archive.
            out.write("<html>".getBytes("UTF-8"));
        }
        // A zero-byte file has no header to match.
        File empty = folder.newFile("c.apk");

        ZipDetector detector = ZipDetector.getInstance();
        assertTrue(detector.isZipFile(apk));
        assertFalse(detector.isZipFile(html));
        assertFalse(detector.isZipFile(empty));
        assertFalse(detector.isZipFile(folder.getRoot()));
        // null is rejected without an exception.
        assertFalse(detector.isZipFile(null));
    }
}
