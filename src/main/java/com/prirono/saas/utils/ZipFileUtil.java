package com.prirono.saas.utils;

import com.prirono.saas.logger.Logger;

import java.io.IOException;

/**
 * Zip extraction that reports failure by its result instead of an exception.
 */
public class ZipFileUtil {

    /**
     * Extracts zipPath into outDir (see ZipUtils.unzip).
     *
     * @return false when the archive could not be read
     */
    public static boolean unzip(String zipPath, String outDir) {
        try {
            ZipUtils.unzip(zipPath, outDir);
            return true;
        } catch (IOException e) {
            Logger.e("unzip failed: " + zipPath + " " + e.getMessage());
            return false;
        }
    }
}
