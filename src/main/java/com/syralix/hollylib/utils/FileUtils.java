package com.syralix.hollylib.utils;

import java.io.File;

/**
 * Description 文件工具
 */
public class FileUtils {

    /**
     * Deletes a file or a whole directory; true when nothing is left at path.
     */
    public static boolean delete(String path) {
        return path == null || delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
