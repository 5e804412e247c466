/*
 * Inflates a one-entry popup for a waybill. Its label and target page depend on whether the
 * insurance status is 1. A tap closes the popup and opens the matching page in WebActivity.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.TmsWaybill;
import io.dcloud.H5A74CF18.ui.WebActivity;

/**
 * The more-menu of a waybill that has arrived: its insurance (the policy once insured, otherwise
 * the purchase page).
 */
public class WaybillPopupWindow extends PopupWindow {

    public WaybillPopupWindow(Activity activity, TmsWaybill waybill) {
        // The last argument makes the popup focusable, so it takes key and touch focus while open.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_waybill, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // closes the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Only status 1 counts as insured; a null waybill or any other status shows "购买保险".
        boolean insured = waybill != null && waybill.getInsurance_status() == 1;
        TextView insurance = getContentView().findViewById(R.id.insurance);
        insurance.setText(insured ? "查看保单" : "购买保险");
        insurance.setOnClickListener(v -> {
            dismiss();
            // With a null waybill the tap only closes the popup.
            if (waybill != null) {
                WebActivity.start(activity, insured ? "保单" : "购买保险",
                        insured ? waybill.getInsurance_show_url() : waybill.getInsurance_url());
            }
        });
    }
}
