/*
 * Empties the app's internal and external cache directories by deleting each entry, walking into
 * directories depth first. The two cache directories themselves are kept, and a missing external
 * cache directory is skipped.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cached files (internal and external cache dirs).
 */
public class CacheUtils {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null dir, such as an absent external cache, or a plain file, for which listFiles
        // returns null, ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A directory's children are deleted first, because File.delete only removes a
            // directory once it is empty.
            deleteContents(file);
            file.delete();
        }
    }
}
