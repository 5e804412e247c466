/*
 * Binds each waybill in transport to a row and sends two kinds of tap outward: a tap on the row
 * goes to the item listener, a tap on the action button goes to the action listener. Both
 * listeners are optional and can be set at any time, because the click handlers read the fields
 * only when a tap happens. Each row chooses its button label from its site count and status.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.QueryWayBill;

/**
 * Rows of the waybills in transport: number, route, freight and state, with an action button
 * (pickup or delivery report, or the detail for a waybill with several stops).
 */
public class TodoTransportAdapter extends BaseQuickAdapter<QueryWayBill.ListBean, BaseViewHolder> {
    private Listeners.OnItemClickListener<QueryWayBill.ListBean> onItemClickListener;
    private Listeners.OnActionClickListener<QueryWayBill.ListBean> onActionClickListener;

    public TodoTransportAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(Listeners.OnItemClickListener<QueryWayBill.ListBean> listener) {
        onItemClickListener = listener;
    }

    public void setOnActionClickListener(Listeners.OnActionClickListener<QueryWayBill.ListBean> listener) {
        onActionClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryWayBill.ListBean item) {
        // A waybill with several stops always reads "查看站点". Otherwise the status "待提货" gives
        // "去提货", and any other status gives "去送达", a null status included, because equals is
        // called on the literal.
        String action = item.isMultipleSite() ? "查看站点" : "待提货".equals(item.getWaybill_status()) ? "去提货" : "去送达";
        helper.setText(R.id.waybill_number, "运单号：" + item.getWaybill_sn())
                .setText(R.id.route, item.getWaybill_from() + " → " + item.getWaybill_to())
                .setText(R.id.money, "¥" + item.getWaybill_price())
                .setText(R.id.status, item.getWaybill_status())
                .setText(R.id.action, action);
        helper.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured when the row is bound, so a
            // row that has moved since binding reports its current item. The position is negative
            // while the row has no adapter position, and then nothing is reported.
            int position = helper.getAdapterPosition();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(v, getData().get(position), position);
            }
        });
        helper.getView(R.id.action).setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            if (onActionClickListener != null && position >= 0) {
                onActionClickListener.onActionClick(v, getData().get(position), position);
            }
        });
    }
}
