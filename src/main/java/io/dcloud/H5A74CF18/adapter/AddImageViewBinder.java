/*
 * Supplies the MultiType row for the add tile of an image grid: it inflates item_add_image and, on
 * each bind, sets the one click listener given at construction on the whole tile. The binder reads
 * nothing from the NewImage item, which only marks where the tile sits in the list, so the
 * listener must work out what to do from the view alone.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.NewImage;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The "add image" tile of an image grid; a tap goes to the listener.
 */
public class AddImageViewBinder extends ItemViewBinder<NewImage, AddImageViewBinder.Holder> {
    private final View.OnClickListener listener;

    public AddImageViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_add_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull NewImage item) {
        holder.itemView.setOnClickListener(listener);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
