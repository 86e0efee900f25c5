/*
 * Writes text as UTF-8 to a path, reporting success as a boolean rather than throwing.
 */
package com.misarel.hei.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    private static final String TAG = "[FileUtils] ";

    /**
     * Writes the text to the file, replacing it, and makes the missing folders first.
     */
    public static boolean writeFilesToCache(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A path with no parent folder skips this step; a folder that cannot be made gives false
        // before any write.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            HeLog.e(TAG, "mkdirs failed " + parent);
            return false;
        }
        // FileOutputStream truncates an existing file, so a failed write can leave it empty or
        // partial.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            HeLog.e(TAG, "write failed " + path, e);
            return false;
        }
    }
}
