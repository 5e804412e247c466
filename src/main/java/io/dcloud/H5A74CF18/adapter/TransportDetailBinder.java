package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.callback.ImageClickCallback;
import io.dcloud.H5A74CF18.bean.TmsWaybillDetail;
import io.dcloud.H5A74CF18.ui.listener.CallClickListener;

import java.util.ArrayList;

/**
 * A stop of a waybill in transport; a stop not reported yet has its pickup or delivery button.
 */
public class TransportDetailBinder extends TmsSiteBinder {
    private final OnSiteClickListener siteClickListener;

    public interface OnSiteClickListener {
        /** The pickup (提货) or delivery (送达) button of a stop. */
        void onTiHuoOrSongDaClick(View v, TmsWaybillDetail itemData);
    }

    public interface OnFoldListener {
        /** Shows the distance to the next stop under the row at position. */
        void onUnfoldClick(View v, int position);

        /** Hides it again. */
        void onFoldClick(View v, int position);
    }

    public TransportDetailBinder(CallClickListener<TmsWaybillDetail> callClickListener,
                                 ImageClickCallback<ArrayList<String>> imageClickCallback,
                                 OnSiteClickListener siteClickListener, OnFoldListener foldListener) {
        // The call, image and fold callbacks go to the parent binder. This class adds only the
        // stop's pickup or delivery button.
        super(callClickListener, imageClickCallback, foldListener);
        this.siteClickListener = siteClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull TmsWaybillDetail item) {
        super.onBindViewHolder(holder, item);
        TextView button = holder.text(R.id.button);
        // The button shows only for status 0, a stop not reported yet. Type 1 is labelled pickup,
        // and any other type is labelled delivery.
        button.setVisibility(item.getStatus() == 0 ? View.VISIBLE : View.GONE);
        button.setText(item.getType() == 1 ? "提货" : "送达");
        // The bound item goes straight to the listener without a null check, so the listener
        // passed to the constructor must be non-null.
        button.setOnClickListener(v -> siteClickListener.onTiHuoOrSongDaClick(v, item));
    }
}
