/*
 * Shows picture urls in a RecyclerView, loading each into a GlideImageView with the default image
 * options and reporting a tap with the url and the current position. setData replaces the
 * adapter's own list and redraws every row.
 */
package io.dcloud.H5A74CF18.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

/**
 * A row of pictures (urls); a tap reports the picture and its position.
 */
public class ImagAdapter extends RecyclerView.Adapter<ImagAdapter.ImageHolder> {
    private final Context context;
    /**
     * The adapter's own list; setData copies into it, so later changes to the caller's list do not
     * reach the rows.
     */
    private final List<String> datas = new ArrayList<>();
    private Listeners.ItemClickListener<String> listener;

    public ImagAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(Listeners.ItemClickListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Returns this live list, not a copy; changes made through it show only after a notify call.
     */
    public List<String> getDatas() {
        return datas;
    }

    public void setData(List<String> images) {
        // Clearing first makes setData a replace, so a null argument simply empties the row of
        // pictures.
        datas.clear();
        if (images != null) {
            datas.addAll(images);
        }
        // Redraws every row, since no finer change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.layout_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        String url = datas.get(position);
        holder.image.load(url, ImageOptions.defaultOptions());
        // The url is fixed at bind time but the position is read at tap time, so a tap on a row
        // leaving the list passes -1.
        holder.image.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, url, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final GlideImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
