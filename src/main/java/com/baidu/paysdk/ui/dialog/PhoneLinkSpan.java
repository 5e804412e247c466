/*
 * Clickable span that opens the phone dialer with part of the prompt text and draws the link in
 * the wallet's link colour without underline.
 */
package com.baidu.paysdk.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * 点击后拨打服务电话的链接span
 */
class PhoneLinkSpan extends ClickableSpan {
    final String phone;
    final ServicePhoneDialog dialog;

    PhoneLinkSpan(ServicePhoneDialog dialog, String num) {
        this.dialog = dialog;
        this.phone = num;
    }

    @Override
    public void onClick(View widget) {
        if (phone != null && phone.length() > 0) {
            Intent phoneintent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:"
                            + phone.substring(16, phone.length())));
            // ACTION_DIAL only opens the dialer with the number filled in, using the owning
            // dialog's context.
            dialog.context.startActivity(phoneintent);
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResUtils.getColor(dialog.context,
                "ebpay_text_link_nomal"));
        ds.setUnderlineText(false);
    }
}
