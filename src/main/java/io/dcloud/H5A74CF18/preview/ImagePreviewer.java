/*
 * Shows a list of picture paths in a full-screen dialog holding a ViewPager, each page an
 * ImageView filled by the ImageLoader. At most one dialog exists at a time: preview() first closes
 * any earlier one, and tapping any page calls release().
 */
package io.dcloud.H5A74CF18.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import io.dcloud.H5A74CF18.preview.loader.ImageLoader;

/**
 * Full-screen preview of pictures, swiped through from the one tapped; a tap closes it.
 */
public class ImagePreviewer {
    private final ImageLoader loader;
    /**
     * The dialog currently shown, or null when none is open.
     */
    private Dialog dialog;

    public ImagePreviewer(ImageLoader loader) {
        this.loader = loader;
    }

    public void preview(Activity activity, int position, List<String> images) {
        // Closes a preview that is still open, so a second call never stacks dialogs.
        release();
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(container.getContext());
                // A tap on any page dismisses the whole dialog, not just that page.
                image.setOnClickListener(v -> release());
                loader.load(image, images.get(i));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // Removes the pages the pager discards as the user swipes away, so the container
                // doesn't keep growing.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index is checked against images.size(); ViewPager clamps an
        // index past the end to the last page.
        pager.setCurrentItem(position);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
