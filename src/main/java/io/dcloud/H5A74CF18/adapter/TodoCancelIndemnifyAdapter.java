/*
 * Fills each cancelled or compensated waybill row through convert, showing waybill_status as it is
 * held. A row tap reports the waybill and its position to a listener that can be set after
 * construction.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.QueryWayBill;

/**
 * Rows of the cancelled or compensated waybills: number, route, freight and state; a tap reports
 * the waybill.
 */
public class TodoCancelIndemnifyAdapter extends BaseQuickAdapter<QueryWayBill.ListBean, BaseViewHolder> {
    private Listeners.ItemClickListener<QueryWayBill.ListBean> orderClickListener;

    public TodoCancelIndemnifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOrderClickListener(Listeners.ItemClickListener<QueryWayBill.ListBean> listener) {
        orderClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryWayBill.ListBean item) {
        helper.setText(R.id.waybill_number, "运单号：" + item.getWaybill_sn())
                .setText(R.id.route, item.getWaybill_from() + " → " + item.getWaybill_to())
                .setText(R.id.money, "¥" + item.getWaybill_price())
                .setText(R.id.status, item.getWaybill_status());
        helper.itemView.setOnClickListener(v -> {
            // Read at tap time; a negative position, for a row leaving the list, or a missing
            // listener drops the tap.
            int position = helper.getAdapterPosition();
            if (orderClickListener != null && position >= 0) {
                orderClickListener.onItemClick(v, getData().get(position), position);
            }
        });
    }
}
