/*
 * Fills each completed waybill row through BaseQuickAdapter's convert with the number, route,
 * freight and the state text from waybill_status as held. Rows get no click handling here, so any
 * taps are handled only through the adapter's own listeners.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.QueryWayBill;

/**
 * Rows of the completed waybills: number, route, freight and state.
 */
public class TodoCarryOutAdapter extends BaseQuickAdapter<QueryWayBill.ListBean, BaseViewHolder> {

    public TodoCarryOutAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryWayBill.ListBean item) {
        helper.setText(R.id.waybill_number, "运单号：" + item.getWaybill_sn())
                .setText(R.id.route, item.getWaybill_from() + " → " + item.getWaybill_to())
                .setText(R.id.money, "¥" + item.getWaybill_price())
                .setText(R.id.status, item.getWaybill_status());
    }
}
