/*
 * Fills each frequent route row through BaseQuickAdapter's convert with start, arrive, car type
 * and length, and the matched goods count. The delete button and a long press each report the
 * route and its position to a listener that can be set after construction.
 */
package io.dcloud.H5A74CF18.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;

/**
 * Rows of the frequent routes: start, arrive, car type and length, matched goods count; the delete
 * button reports a child click, a long press the route.
 */
public class OftenGoTheRouteAdapter extends BaseQuickAdapter<OftenGoTheRouteBean.RouteBean, BaseViewHolder> {
    private Listeners.ItemChildClickListener<OftenGoTheRouteBean.RouteBean> itemChildClickListener;
    private Listeners.ItemLongClickListener<OftenGoTheRouteBean.RouteBean> itemLongClickListener;

    public OftenGoTheRouteAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setItemChildClickListener(Listeners.ItemChildClickListener<OftenGoTheRouteBean.RouteBean> listener) {
        itemChildClickListener = listener;
    }

    public void setItemLongClickListener(Listeners.ItemLongClickListener<OftenGoTheRouteBean.RouteBean> listener) {
        itemLongClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenGoTheRouteBean.RouteBean item) {
        // The count goes in as given: a match_num of 3 shows 匹配货源 3 条.
        helper.setText(R.id.tv_start, item.getStart())
                .setText(R.id.tv_arrive, item.getArrive())
                .setText(R.id.tv_car, item.getCar_type() + " " + item.getCar_length())
                .setText(R.id.tv_match_num, "匹配货源 " + item.getMatch_num() + " 条");
        helper.getView(R.id.delete).setOnClickListener(v -> {
            // Read at click time; a click on a row leaving the list (negative position) or with no
            // listener set is dropped.
            int position = helper.getAdapterPosition();
            if (itemChildClickListener != null && position >= 0) {
                itemChildClickListener.onItemChildClick(v, getData().get(position), position);
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            int position = helper.getAdapterPosition();
            // Returning false leaves the long press unconsumed so other handling can run; true
            // marks it handled.
            if (itemLongClickListener == null || position < 0) return false;
            itemLongClickListener.onItemLongClick(v, getData().get(position), position);
            return true;
        });
    }
}
