/*
 * Binds each stop of a waybill to a row shared by the detail screens; subclasses call this convert
 * first and then add their own controls. The phone and image listener fields are protected so that
 * subclass setters can fill them, and the handlers read them only when a tap happens. Each bind
 * builds a new horizontal image list for the stop's uploaded photos.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops of a waybill on its detail pages: pickup or delivery, place, contact (the phone icon
 * reports the number), goods and time; a reported stop also shows its remark, time and photos (a
 * tap reports the photos and the one tapped).
 */
public abstract class WaybillSiteAdapter extends BaseQuickAdapter<WaybillDetailBean.ListBean, BaseViewHolder> {
    protected Listeners.OnCallClickListener<String> phoneListener;
    protected Listeners.ItemClickListener<List<String>> imagesListener;

    public WaybillSiteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaybillDetailBean.ListBean item) {
        // Joins the goods names with "、" and puts no separator before the first. Names A and B
        // give "货物：A、B", and no goods gives an empty line.
        StringBuilder goods = new StringBuilder();
        for (WaybillDetailBean.ListBean.GoodsNameBean g : item.getGoods_name()) {
            goods.append(goods.length() == 0 ? "" : "、").append(g.getGoods_name());
        }
        // Status 1 means the stop has been reported. Any other value counts as pending for both
        // the state text and the remark line.
        boolean reported = item.getStatus() == 1;
        helper.setText(R.id.type, item.getType() == 1 ? "装" : "卸")
                .setText(R.id.area, item.getLoad_area())
                .setText(R.id.address, item.getLoad_address())
                .setText(R.id.contacts, item.getSite_contacts() + " " + item.getSite_contacts_mobile())
                .setText(R.id.goods, goods.length() == 0 ? "" : "货物：" + goods)
                .setText(R.id.state, reported ? (item.getType() == 1 ? "已提货" : "已送达") : (item.getType() == 1 ? "待提货" : "待送达"))
                .setText(R.id.remark, reported ? "备注：" + item.getRemark() + "  " + item.getUpload_time() : "");
        helper.getView(R.id.remark).setVisibility(reported ? View.VISIBLE : View.GONE);
        helper.getView(R.id.phone).setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            // The number comes from the item at the row's current position, not from the item
            // captured at bind time.
            if (phoneListener != null && position >= 0) {
                phoneListener.onCallClick(v, getData().get(position).getSite_contacts_mobile(), position);
            }
        });
        RecyclerView images = helper.getView(R.id.images);
        ImageAdapter imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        // The image adapter gets its own copy of the upload list, and the tap callback passes that
        // copy along with the index tapped.
        imageAdapter.setNewData(new ArrayList<>(item.getUpload_image()));
        imageAdapter.setCallBack((v, image, index) -> {
            if (imagesListener != null) imagesListener.onItemClick(v, imageAdapter.getData(), index);
        });
        images.setLayoutManager(new LinearLayoutManager(images.getContext(), LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(imageAdapter);
        // A stop with no photos hides the list completely.
        images.setVisibility(item.getUpload_image().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
