/*
 * Binds each Car of a MultiType list to list_basic_item: the plate goes in the title, the status
 * label shows the review state, and a row tap is reported to the listener with the holder's
 * position.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.event.listener.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A car row of a MultiType list: the plate, and the review state while it is not passed (status 0
 * 审核中, 1 passed, other 审核失败); a tap goes to the listener with the row's position.
 */
public class CarItemBinder extends ItemViewBinder<Car, CarItemBinder.ViewHolder> {
    private final ItemClickListener listener;

    public CarItemBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.list_basic_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Car car) {
        holder.title.setText(car.getLincense_c());
        String status = car.getStatus();
        // INVISIBLE rather than GONE keeps the label's space in the layout when the car has passed
        // review.
        holder.status.setVisibility("1".equals(status) ? View.INVISIBLE : View.VISIBLE);
        // The text is set even when hidden; any status other than "0", null included, reads as
        // failed, so status "2" shows 审核失败.
        holder.status.setText("0".equals(status) ? "审核中" : "审核失败");
        // getPosition runs when the tap happens, not at bind time, so a row that moved after
        // binding still reports its current position.
        holder.itemView.setOnClickListener(v -> listener.OnItemClick(v, getPosition(holder)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
