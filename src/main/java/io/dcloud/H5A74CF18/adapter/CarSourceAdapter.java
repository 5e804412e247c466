/*
 * Fills each published car source row through BaseQuickAdapter's convert and wires its delete
 * button to a child click listener that may be set after construction.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.utils.EmptyUtils;

/**
 * Rows of the published car sources: car, start, arrive, load time, return trip and carpool note;
 * the delete button reports a child click.
 */
public class CarSourceAdapter extends BaseQuickAdapter<CarSource, BaseViewHolder> {
    private Listeners.ItemChildClickListener<CarSource> itemChildClickListener;

    public CarSourceAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setItemChildClickListener(Listeners.ItemChildClickListener<CarSource> listener) {
        itemChildClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarSource item) {
        helper.setText(R.id.tv_car, item.getLincense_c())
                .setText(R.id.tv_start, item.getStart())
                .setText(R.id.tv_arrive, item.getArrive())
                .setText(R.id.tv_load_time, "装货时间：" + item.getLoad_date_time())
                .setText(R.id.tv_back, item.is_back() == 1 ? "可返程" : "")
                .setText(R.id.tv_carpool, EmptyUtils.isEmpty2(item.getCarpool()) ? "" : "拼车/货：" + item.getCarpool());
        helper.getView(R.id.delete).setOnClickListener(v -> {
            // The position is read at click time; it is negative once the row has left the
            // adapter, and then the click is dropped, as it is when no listener is set.
            int position = helper.getAdapterPosition();
            if (itemChildClickListener != null && position >= 0) {
                itemChildClickListener.onItemChildClick(v, getData().get(position), position);
            }
        });
    }
}
