/*
 * Binds each image path or URL of a MultiType grid into item_image, loading it through Glide with
 * the default options. Image and delete taps go to one listener along with the position and the
 * path.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.image.ImageOptions;
import me.drakeet.multitype.ItemViewBinder;

/**
 * An image of an image grid (a path or URL) with a delete mark; taps go to the listener.
 */
public class ImageViewBinder extends ItemViewBinder<String, ImageViewBinder.Holder> {
    private final OnImageClickListener listener;

    /**
     * Both callbacks get the path fixed at bind time and the position read at tap time.
     */
    public interface OnImageClickListener {
        void onDeleteClick(View view, int position, String path);

        void onImageClick(View view, int position, String path);
    }

    public ImageViewBinder(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull String path) {
        // Glide.with(view) ties the load to the view, and a new into() on a recycled view replaces
        // the load it had before.
        Glide.with(holder.image).load(path).apply(ImageOptions.defaultOptions()).into(holder.image);
        holder.image.setOnClickListener(v -> listener.onImageClick(v, getPosition(holder), path));
        // The binder removes nothing from the list; deleting is up to the listener.
        holder.delete.setOnClickListener(v -> listener.onDeleteClick(v, getPosition(holder), path));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            delete = view.findViewById(R.id.delete);
        }
    }
}
