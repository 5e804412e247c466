// Stand-in for PictureSelector's camera and gallery screens: writes small JPEGs to the cache dir
// and hands them back as the result (or to the pending OnResultCallbackListener).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No camera or gallery is shown: every pick is this same 320 by 240 grey bitmap, saved as
        // a JPEG at quality 95, plus a quality-60 copy as the compressed file.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.GRAY);
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < getIntent().getIntExtra("count", 1); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(write(bitmap, 95));
            if (getIntent().getBooleanExtra("compress", false)) {
                media.setCompressPath(write(bitmap, 60));
            }
            list.add(media);
        }
        OnResultCallbackListener<LocalMedia> listener = PictureSelector.pending;
        PictureSelector.pending = null;
        if (listener != null) {
            listener.onResult(list);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, list));
        }
        finish();
    }

    private String write(Bitmap bitmap, int quality) {
        File file = new File(PictureSelector.cacheDir(this), System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
