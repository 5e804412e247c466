/*
 * Binds each CargoItem of a MultiType list to item_smart_match_cargo: start and arrive are built
 * by place, goods and load time share one line, and the owner name gains 已拨打 once is_call is 1. A
 * tap on the row goes to the item listener; a tap on any of the six controls in CONTROLS goes to
 * the UI listener. Both get the holder's position read at tap time, so the UI listener must tell
 * the controls apart by the view's id.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.CargoItem;
import io.dcloud.H5A74CF18.binder.OnItemClickListener;
import io.dcloud.H5A74CF18.binder.OnUIClickListener;
import io.dcloud.H5A74CF18.utils.EmptyUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A matched goods row: start and arrive, goods and load time, owner; a tap on the row goes to the
 * item listener, a tap on call (iv_phone, boda), remark or the reports to the UI listener.
 */
public class CargoItemViewBinder extends ItemViewBinder<CargoItem, CargoItemViewBinder.ViewHolder> {
    /**
     * Every id here must exist in item_smart_match_cargo, since bind sets a listener on each found
     * view with no null check.
     */
    private static final int[] CONTROLS = {R.id.iv_phone, R.id.boda, R.id.remarks, R.id.no_phone,
            R.id.goods_have_gone, R.id.supply_is_false};
    private final OnItemClickListener itemListener;
    private final OnUIClickListener uiListener;

    public CargoItemViewBinder(OnItemClickListener itemListener, OnUIClickListener uiListener) {
        this.itemListener = itemListener;
        this.uiListener = uiListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_smart_match_cargo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CargoItem item) {
        holder.start.setText(place(item.getStart_province(), item.getStart_city(), item.getStart_district()));
        holder.arrive.setText(place(item.getArrive_province(), item.getArrive_city(), item.getArrive_district()));
        holder.goods.setText(item.getGoods_type() + "  " + item.getLoad_time() + "装货");
        holder.owner.setText(item.getOwner_name() + (item.is_call() == 1 ? "  已拨打" : ""));
        // Both listeners are called without a null check, so the binder needs non-null ones from
        // construction.
        holder.itemView.setOnClickListener(v -> itemListener.OnItemClick(v, getPosition(holder)));
        for (int id : CONTROLS) {
            holder.itemView.findViewById(id).setOnClickListener(v -> uiListener.OnUIClick(v, getPosition(holder)));
        }
    }

    /** "全国" for no province, else the named levels. */
    private static String place(String province, String city, String district) {
        // A missing province hides the lower levels too: (empty, 深圳, 南山) gives 全国, while (广东,
        // empty, 南山) gives "广东 南山" and (广东, 深圳, 南山) gives "广东 深圳 南山".
        if (EmptyUtils.isEmpty(province)) return "全国";
        StringBuilder text = new StringBuilder(province);
        if (!EmptyUtils.isEmpty(city)) text.append(' ').append(city);
        if (!EmptyUtils.isEmpty(district)) text.append(' ').append(district);
        return text.toString();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView start, arrive, goods, owner;

        ViewHolder(View itemView) {
            super(itemView);
            start = itemView.findViewById(R.id.tv_start);
            arrive = itemView.findViewById(R.id.tv_arrive);
            goods = itemView.findViewById(R.id.tv_goods_type);
            owner = itemView.findViewById(R.id.tv_owner_name);
        }
    }
}
