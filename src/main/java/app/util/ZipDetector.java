/*
 * Decides whether a file is a ZIP archive by comparing its first four bytes with two ZIP record
 * signatures. Directories, null files and unreadable files all yield false. The detector is a
 * lazily created singleton with no other state.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ZipDetector {
    public volatile static ZipDetector instance;
    public static ZipDetector getInstance() {
        if (instance == null) {
            synchronized (ZipDetector.class) {
                if (instance == null) {
                    instance = new ZipDetector();
                }
            }
        }
        return instance;
    }

    /**
     * An empty archive holds only the end-of-central-directory record, which is why the second
     * signature is also accepted.
     */
    public byte[] localFileHeader = new byte[]{0x50, 0x4B, 0x03, 0x04};
    public byte[] endOfCentralDirHeader = new byte[]{0x50, 0x4B, 0x05, 0x06};
    public boolean isZipFile(File file) {
        if (file == null)
            return false;

        if (file.isDirectory()) {
            return false;
        }

        boolean isZipFile = false;

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4];
            // A file shorter than four bytes, or a read that returns fewer bytes, leaves the
            // result false.
            int byteCount = in.read(buffer, 0, 4);
            if (byteCount == 4) {
                isZipFile = (Arrays.equals(localFileHeader, buffer) || Arrays.equals(endOfCentralDirHeader, buffer));
            }
        } catch (IOException e) {
            // A missing or unreadable file is logged and reported as not a ZIP.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return isZipFile;
    }
}
