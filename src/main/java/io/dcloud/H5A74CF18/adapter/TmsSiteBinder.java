/*
 * Binds each TmsWaybillDetail of a MultiType list to item_tms_site and rebuilds the whole row on
 * every bind, so nothing carries over from a recycled holder. Status 1 marks a reported stop; type
 * 1 is a pickup and any other type a delivery. Together they pick the state label and whether the
 * remark line shows. The three listeners, fixed at construction, decide which controls appear: the
 * phone and fold controls show only with their listener, and photo taps reach the callback only
 * when one is set.
 */
package io.dcloud.H5A74CF18.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.callback.ImageClickCallback;
import io.dcloud.H5A74CF18.bean.TmsWaybillCargo;
import io.dcloud.H5A74CF18.bean.TmsWaybillDetail;
import io.dcloud.H5A74CF18.ui.listener.CallClickListener;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A stop of a TMS waybill (MultiType row): pickup or delivery, place, contact, goods, and once
 * reported its remark, time and photos. With listeners it also calls the contact, previews the
 * photos and folds the distance to the next stop in and out.
 */
public abstract class TmsSiteBinder extends ItemViewBinder<TmsWaybillDetail, TmsSiteBinder.Holder> {
    private final CallClickListener<TmsWaybillDetail> callClickListener;
    private final ImageClickCallback<ArrayList<String>> imageClickCallback;
    private final TransportDetailBinder.OnFoldListener foldListener;

    TmsSiteBinder(CallClickListener<TmsWaybillDetail> callClickListener,
                  ImageClickCallback<ArrayList<String>> imageClickCallback,
                  TransportDetailBinder.OnFoldListener foldListener) {
        this.callClickListener = callClickListener;
        this.imageClickCallback = imageClickCallback;
        this.foldListener = foldListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on every call instead of caching it; the result is taken as a
         * TextView, so the id must name one.
         */
        TextView text(int id) {
            return itemView.findViewById(id);
        }
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_tms_site, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull TmsWaybillDetail item) {
        // Only status 1 counts as reported; any other value shows the pending labels.
        boolean reported = item.getStatus() == 1;
        StringBuilder goods = new StringBuilder();
        if (item.getGoods_name() != null) {
            for (TmsWaybillCargo cargo : item.getGoods_name()) {
                // Joins cargo names with 、 and leaves out the separator before the first: A, B, C
                // give A、B、C, and a null or empty list leaves the goods line blank.
                goods.append(goods.length() == 0 ? "" : "、").append(cargo.getGoods_name());
            }
        }
        holder.text(R.id.type).setText(item.getType() == 1 ? "装" : "卸");
        holder.text(R.id.area).setText(item.getLoad_area());
        holder.text(R.id.address).setText(item.getLoad_address());
        holder.text(R.id.contacts).setText(item.getSite_contacts() + " " + item.getSite_contacts_mobile());
        holder.text(R.id.goods).setText(goods.length() == 0 ? "" : "货物：" + goods);
        // Type 1 with status 1 gives 已提货; type 2 with status 0 gives 待送达.
        holder.text(R.id.state).setText(reported ? (item.getType() == 1 ? "已提货" : "已送达") : (item.getType() == 1 ? "待提货" : "待送达"));
        // Cleared when not reported, so a recycled row shows no old remark.
        holder.text(R.id.remark).setText(reported ? "备注：" + item.getRemark() + "  " + item.getUpload_time() : "");
        holder.text(R.id.remark).setVisibility(reported ? View.VISIBLE : View.GONE);
        holder.text(R.id.tv_km).setText(item.getMile() == null ? "" : "距下一站 " + item.getMile() + " km");
        // The distance text is filled in, but every bind resets the line to hidden.
        holder.text(R.id.tv_km).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.lien_top).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.lien_bottom).setVisibility(View.GONE);

        View phone = holder.itemView.findViewById(R.id.phone);
        // The click listener is set even when the button is hidden, and a GONE view gets no taps,
        // so a null callClickListener is never reached.
        phone.setVisibility(callClickListener == null ? View.GONE : View.VISIBLE);
        phone.setOnClickListener(v -> callClickListener.onCallClick(v, item));

        // The photos are copied so the callback gets its own list; a null list becomes empty,
        // which hides the photo strip below.
        ArrayList<String> photos = item.getUpload_image() == null ? new ArrayList<>() : new ArrayList<>(item.getUpload_image());
        RecyclerView images = holder.itemView.findViewById(R.id.images);
        // Each bind makes a new ImageAdapter, so no photo list carries over from the row this
        // holder showed before.
        ImageAdapter imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        imageAdapter.setNewData(photos);
        // A tap passes the whole photo list and the tapped index rather than the single image.
        imageAdapter.setCallBack((v, image, index) -> {
            if (imageClickCallback != null) imageClickCallback.onCallBack(v, photos, index);
        });
        images.setLayoutManager(new LinearLayoutManager(images.getContext(), LinearLayoutManager.HORIZONTAL, false));
        images.setAdapter(imageAdapter);
        images.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);

        TextView fold = holder.text(R.id.tv_fold);
        fold.setVisibility(foldListener == null ? View.GONE : View.VISIBLE);
        // Reset to 展开 on every bind, since a recycled holder may have been left at 收起.
        fold.setText("展开");
        fold.setOnClickListener(v -> {
            // The label holds the fold state: 展开 means folded, so a tap relabels it 收起 and calls
            // onUnfoldClick; the next tap does the reverse with onFoldClick.
            boolean unfold = "展开".contentEquals(fold.getText());
            fold.setText(unfold ? "收起" : "展开");
            if (unfold) foldListener.onUnfoldClick(v, getPosition(holder));
            else foldListener.onFoldClick(v, getPosition(holder));
        });
        holder.itemView.findViewById(R.id.button).setVisibility(View.GONE);
    }
}
