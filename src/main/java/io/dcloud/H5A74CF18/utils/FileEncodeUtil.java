package io.dcloud.H5A74CF18.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Encodes a file's bytes as Base64 for upload.
 */
public class FileEncodeUtil {

    /** Returns null when the file cannot be read. */
    public static String encodeToBase64(File file) {
        if (file == null || !file.isFile()) return null;
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) off += n;
            // NO_WRAP gives a single line with no line breaks.
            return Base64.encodeToString(bytes, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
