/*
 * Streams a zip file's entries one at a time into a destination folder, reusing a single buffer.
 * It counts the entries so that an input with none is reported as an error instead of quietly
 * extracting nothing.
 */
package com.prirono.saas.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip extraction.
 */
public class ZipUtils {

    /**
     * Extracts zipPath into destDir, keeping the archive's folders. A file with no zip entry (e.g. an
     * error page) throws an IOException.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        byte[] buf = new byte[8192];
        int entries = 0;
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                entries++;
                // Entry names are joined to dest as written, so "a/b.txt" lands in
                // destDir/a/b.txt.
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created first because a file entry can appear without a
                // directory entry before it.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive;
                    // getNextEntry then moves on to the next one.
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        }
        // ZipInputStream reads a file that is not a zip as zero entries instead of throwing, so
        // this count is the only sign of that failure.
        if (entries == 0) {
            throw new IOException("No zip entry in " + zipPath);
        }
    }
}
