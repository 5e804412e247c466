/*
 * Shows a full-screen black pager with one Glide-loaded image per path and a "删除" label in the
 * bottom-end corner. The image list from the arguments is shared by the pager adapter and the
 * delete handler, so the reported path and index always refer to the same list. The pager opens at
 * the "position" argument.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;

/**
 * Full-screen pager over the given photos, opened at one of them. "删除" closes it and reports the
 * shown photo and its index to the listener.
 */
public class PhotoImage extends DialogFragment {
    /**
     * Set before a tap; without it, delete only closes the pager.
     */
    private Listeners.OnItemChildClickListener<String> listener;

    /**
     * The list and start index go into the arguments, where onCreateDialog reads them.
     */
    public static PhotoImage newInstance(ArrayList<String> images, int position) {
        PhotoImage dialog = new PhotoImage();
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("position", position);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemChildClickListener(Listeners.OnItemChildClickListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be present, so the fragment has to be made through newInstance.
        ArrayList<String> images = getArguments().getStringArrayList("images");
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, which makes this check an
                // identity test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // Tied to the fragment so Glide's loads follow its lifecycle.
                Glide.with(PhotoImage.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem returned and added.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the pager knows the page count when it moves to the start
        // index.
        pager.setCurrentItem(getArguments().getInt("position"));
        TextView delete = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        delete.setText("删除");
        delete.setTextSize(16);
        delete.setTextColor(Color.WHITE);
        delete.setPadding(padding, padding, padding, padding);
        delete.setOnClickListener(v -> {
            // Read before dismiss, so the index is that of the page on screen when delete was
            // tapped.
            int position = pager.getCurrentItem();
            dismiss();
            if (listener != null) {
                listener.onItemChildClick(v, images.get(position), position);
            }
        });
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        // Overlays the label on the pager, aligned to the bottom and end edges.
        root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The theme gives a full-screen window with no title bar.
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        return dialog;
    }
}
