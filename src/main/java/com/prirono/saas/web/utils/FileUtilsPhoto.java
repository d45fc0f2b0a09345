package com.prirono.saas.web.utils;

import java.io.File;

/**
 * 照片文件操作。
 */
public class FileUtilsPhoto {

    /** 删除 path 处的文件（存在时），返回是否删掉了。 */
    public static boolean delFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
