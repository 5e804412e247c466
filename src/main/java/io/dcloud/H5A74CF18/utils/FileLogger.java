/*
 * Appends text to LocationLog.txt in the app's cache directory and also echoes it to Logcat. The
 * directory is chosen again on every call: the external cache directory when external storage is
 * mounted, otherwise the internal one, and the choice is also kept in cacheDirPath. Write errors
 * are printed, not thrown.
 */
package io.dcloud.H5A74CF18.utils;

import android.os.Environment;
import android.util.Log;

import io.dcloud.H5A74CF18.App;

import java.io.FileOutputStream;

public class FileLogger {

    static String logFileName = "LocationLog.txt";

    public static void appendLog(String text) {
        String fileDirectory = getCacheDirPath();
        String path = fileDirectory + "/" + logFileName;
        writeFile(path, text, true);
        Log.i("txt_write_file", "content = " + text);
    }

    public static void writeFile(String path, String content, boolean append) {
        try {
            FileOutputStream fos = new FileOutputStream(path, append);
            // The text is encoded with the platform default charset, and no newline is added, so
            // callers must supply their own separators between entries.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String cacheDirPath = "";

    public static String getCacheDirPath() {
        if (isExternalStorageMounted()) {
            cacheDirPath = App.getContext().getExternalCacheDir().getPath();
        } else {
            cacheDirPath = App.getContext().getCacheDir().getPath();
        }
        return cacheDirPath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
