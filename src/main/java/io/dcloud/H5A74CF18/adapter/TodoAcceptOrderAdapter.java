/*
 * Fills each waybill awaiting acceptance through BaseQuickAdapter's convert. Taps and long presses
 * go to listeners, which can be set after construction, together with the waybill and its
 * position.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.QueryWayBill;

/**
 * Rows of the waybills waiting to be accepted: number, route, freight and description; a tap and a
 * long press report the waybill.
 */
public class TodoAcceptOrderAdapter extends BaseQuickAdapter<QueryWayBill.ListBean, BaseViewHolder> {
    private Listeners.ItemClickListener<QueryWayBill.ListBean> itemClickListener;
    private Listeners.ItemLongClickListener<QueryWayBill.ListBean> itemLongClickListener;

    public TodoAcceptOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setItemClickListener(Listeners.ItemClickListener<QueryWayBill.ListBean> listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(Listeners.ItemLongClickListener<QueryWayBill.ListBean> listener) {
        itemLongClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryWayBill.ListBean item) {
        helper.setText(R.id.waybill_number, "运单号：" + item.getWaybill_sn())
                .setText(R.id.route, item.getWaybill_from() + " → " + item.getWaybill_to())
                .setText(R.id.money, "¥" + item.getWaybill_price())
                .setText(R.id.desc, item.getWaybill_desc() == null ? "" : item.getWaybill_desc());
        helper.itemView.setOnClickListener(v -> {
            // Read at tap time; a tap on a row leaving the list (negative position) or with no
            // listener set is dropped.
            int position = helper.getAdapterPosition();
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemClick(v, getData().get(position), position);
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            int position = helper.getAdapterPosition();
            // Returns false when nothing handles the long press, so it is not consumed; true
            // otherwise.
            if (itemLongClickListener == null || position < 0) return false;
            itemLongClickListener.onItemLongClick(v, getData().get(position), position);
            return true;
        });
    }
}
