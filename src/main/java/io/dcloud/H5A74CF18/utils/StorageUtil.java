package io.dcloud.H5A74CF18.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class StorageUtil {

    /** Where compressed images go (created when missing). */
    public static String getCompressDir(Context context) {
        File dir = new File(context.getCacheDir(), "compress");
        // The path is returned whether or not mkdirs succeeded; an existing folder is fine.
        dir.mkdirs();
        return dir.getPath();
    }
}
