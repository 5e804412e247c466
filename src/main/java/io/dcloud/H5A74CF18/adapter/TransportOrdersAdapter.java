/*
 * Adds a pickup or delivery button to the shared stop rows. The base convert fills the row first,
 * and then this one adds the button. The button shows only for a stop whose status is 0, and it
 * reads "提货" for type 1 and "送达" otherwise. The phone and image setters fill the protected
 * listener fields that the base class reads when a tap happens.
 */
package io.dcloud.H5A74CF18.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;

import java.util.List;

/**
 * The stops of a waybill in transport; a stop not reported yet has a button for its pickup or
 * delivery report.
 */
public class TransportOrdersAdapter extends WaybillSiteAdapter {
    private Listeners.OnActionClickListener<WaybillDetailBean.ListBean> buttonListener;

    public TransportOrdersAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnPhoneClickListener(Listeners.OnCallClickListener<String> listener) {
        phoneListener = listener;
    }

    public void setOnImagesClickListener(Listeners.ItemClickListener<List<String>> listener) {
        imagesListener = listener;
    }

    public void setOnButtonClickListener(Listeners.OnActionClickListener<WaybillDetailBean.ListBean> listener) {
        buttonListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WaybillDetailBean.ListBean item) {
        super.convert(helper, item);
        View button = helper.getView(R.id.button);
        button.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.button, item.getType() == 1 ? "提货" : "送达");
        // As in the base class, the stop is looked up by the row's position when the tap happens.
        // The tap is ignored when no listener is set or the position is negative.
        button.setOnClickListener(v -> {
            int position = helper.getAdapterPosition();
            if (buttonListener != null && position >= 0) {
                buttonListener.onActionClick(v, getData().get(position), position);
            }
        });
    }
}
