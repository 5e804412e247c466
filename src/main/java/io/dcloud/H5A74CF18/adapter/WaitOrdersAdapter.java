/*
 * Fills one row for each ordinary order and handles no clicks itself. Status, load time and goods
 * type fall back to an empty string when null, so a missing field leaves its text view blank
 * instead of passing null to the view.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.WaitOrders;

/**
 * Rows of the ordinary orders of one status: route, status, loading time and goods type.
 */
public class WaitOrdersAdapter extends BaseQuickAdapter<WaitOrders.ListBean, BaseViewHolder> {

    public WaitOrdersAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitOrders.ListBean item) {
        helper.setText(R.id.route, item.getStart() + " → " + item.getArrive())
                .setText(R.id.status, item.getStatus() == null ? "" : item.getStatus())
                .setText(R.id.load_time, item.getLoad_time_str() == null ? "" : item.getLoad_time_str())
                .setText(R.id.goods_type, item.getGoods_type() == null ? "" : item.getGoods_type());
    }
}
