/*
 * Binds each url string of a MultiType list into a GlideImageView from layout_image with the
 * default options. A tap reports only the holder's position, read at tap time, so the listener
 * must look the url up in the list itself.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.event.listener.ItemClickListener;
import io.dcloud.H5A74CF18.view.image.ImageOptions;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a picture url of a list as its picture; a tap reports the position.
 */
public class ImageItemBinder extends ItemViewBinder<String, ImageItemBinder.ViewHolder> {
    private final ItemClickListener listener;

    public ImageItemBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.layout_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String url) {
        holder.image.load(url, ImageOptions.defaultOptions());
        // The listener is called without a null check, so the binder needs a non-null one from
        // construction.
        holder.image.setOnClickListener(v -> listener.OnItemClick(v, getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final GlideImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
