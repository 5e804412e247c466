/*
 * Binds insurable waybills as rows of a binder-based list and keeps one chosen waybill shared by
 * all rows. A tap stores the item and redraws the whole list so the mark moves to the new row. It
 * then hands the item and its position to the callback given at construction.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.Tms;

/**
 * A waybill to pick for insurance: number, route and whether it is insured; the tapped row is
 * marked as chosen and reported.
 */
public class WaybillAdapter extends BaseItemBinder<Tms, WaybillAdapter.ViewHolder> {
    /**
     * The chosen waybill, compared by reference. It is null until the first tap, so no row is
     * marked before then.
     */
    private Tms chosen;

    public WaybillAdapter(OnCallBack<Tms> callBack) {
        super(callBack);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        TextView text(int id) {
            return itemView.findViewById(id);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_choose_waybill, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Tms item) {
        holder.text(R.id.waybill_number).setText("运单号：" + item.getWaybill_sn());
        holder.text(R.id.route).setText(item.getWaybill_from() + " → " + item.getWaybill_to());
        holder.text(R.id.insurance).setText(item.getInsurance_status() == 1 ? "已投保" : "未投保");
        // INVISIBLE keeps the mark's space, so rows do not change height when the mark moves
        // between them.
        holder.text(R.id.chosen).setVisibility(item == chosen ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            chosen = item;
            // Every row binds again, which lets the previously chosen row hide its mark and the
            // tapped row show it.
            getAdapter().notifyDataSetChanged();
            callBack.onCallBack(v, item, getPosition(holder));
        });
    }
}
