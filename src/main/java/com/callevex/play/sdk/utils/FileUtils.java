/*
 * Helpers for files in the app's external files area. getCacheFile creates and returns a named
 * subfolder of play_sdk_cache_file, and readFile loads a text file into one string. deleteQuietly
 * and deleteFileOrDirectory choose by file type: directories go to the recursive deleteDirectory
 * and everything else goes to deleteFile.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileUtils {

    public static final String CACHE_DIR_NAME = "play_sdk_cache_file";
    public static final String CRASH_DOC_DIR = "crashDoc";
    public static final String PUSH_LOG_DIR = "push_log";

    /**
     * Creates both the cache root and the requested subfolder on demand, so callers can write into
     * the result at once. For example, CRASH_DOC_DIR gives play_sdk_cache_file/crashDoc under the
     * external files directory.
     */
    public static File getCacheFile(Context context, String dirName) {
        File cacheDir = context.getExternalFilesDir(CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, dirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static final String readFile(File file) {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // readLine strips line terminators and nothing adds them back, so a file holding "a"
            // and "b" on two lines returns "ab". A read error returns the text gathered so far.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return content.toString();
    }

    public static void deleteQuietly(File file, boolean deleteRoot) {
        try {
            deleteFileOrDirectory(file, deleteRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFileOrDirectory(File file, boolean deleteRoot) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDirectory(file, deleteRoot);
        }
        return deleteFile(file);
    }

    public static boolean deleteFile(File file) {
        try {
            if (file == null) {
                return false;
            }
            // A missing file counts as deleted and returns true. An existing path that is a
            // directory returns false and is left untouched.
            if (file.exists() && (!file.isFile() || !file.delete())) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same rules as deleteFile, starting from a path string.
     */
    public static boolean deleteFileByPath(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists() && (!file.isFile() || !file.delete())) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteDirectory(File dir, boolean deleteRoot) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        // Deletes children depth first and stops at the first failed delete, which can leave the
        // tree partly removed. Nested folders are always removed whole; deleteRoot only decides
        // whether dir itself goes.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory() && !deleteDirectory(file, true)) {
                    return false;
                }
            }
        }
        if (deleteRoot) {
            return dir.delete();
        }
        return true;
    }
}
