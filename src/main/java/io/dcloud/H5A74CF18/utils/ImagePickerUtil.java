package io.dcloud.H5A74CF18.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.dcloud.H5A74CF18.App;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Takes or picks images through PictureSelector and compresses them with Luban.
 */
public class ImagePickerUtil {

    public static void openCamera(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity).openCamera(false, listener);
    }

    /** compress: let the picker compress too; max and min: how many images to pick. */
    public static void openGallery(Activity activity, boolean compress, int max, int min, OnResultCallbackListener<LocalMedia> listener) {
        // The library takes max, min and compress in that order, not in this method's order.
        PictureSelector.create(activity).openGallery(max, min, compress, listener);
    }

    /** Each image is reported on its own; files up to 100 KB stay as they are. */
    public static void compressImages(Context context, List<String> paths, OnCompressListener listener) {
        // ignoreBy is in KB. Results go to cache/compress, the folder StorageUtil.getCompressDir
        // names.
        Luban.with(context).load(paths).ignoreBy(100)
                .setTargetDir(new File(context.getCacheDir(), "compress").getPath())
                .setCompressListener(listener).launch();
    }

    /** Copies a content URI into the cache and returns the copy's path (null if unreadable). */
    public static String getPathFromUri(Uri uri) {
        Context context = App.getContext();
        // The timestamp keeps separate picks apart, though two in the same millisecond share a
        // name. The extension is .jpg whatever the content.
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A provider that gives no stream yields null.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; it gives 0 only for
            // an empty buffer, which this one is not.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
