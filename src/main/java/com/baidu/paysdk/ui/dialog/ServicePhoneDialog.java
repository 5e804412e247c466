/*
 * Prompt dialog for SMS errors that shows an operation tip and a service-phone line whose text
 * from index 16 onward is clickable. onCreate finds the spare text view, sets the title and
 * message, then calls showPhoneLink with the phone string. showPhoneLink writes into spareView, so
 * it only works after onCreate has run.
 */
package com.baidu.paysdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.utils.ResUtils;

/**
 * 百度服务电话提示框
 */
public class ServicePhoneDialog extends PromptDialog {

    private TextView spareView;

    public ServicePhoneDialog(Context context) {
        super(context);
    }

    /**
     * Both spans cover index 16 to the end of the text, so a string shorter than 16 makes setSpan
     * throw IndexOutOfBoundsException. LinkMovementMethod is needed for taps to reach the
     * PhoneLinkSpan.
     */
    public void showPhoneLink(String str) {
        SpannableStringBuilder ss = new SpannableStringBuilder(str);
        ss.setSpan(
                Color.BLUE, 16, str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new PhoneLinkSpan(this, str), 16, str.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spareView.setText(ss);
        spareView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spareView comes from the inflated content view and is made visible before showPhoneLink
        // fills it.
        spareView = (TextView) contentView.findViewById(ResUtils.getId(context, "ebpay_dialog_spare1"));
        spareView.setVisibility(View.VISIBLE);
        setTitleText(ResUtils.getString(context, "ebpay_get_sms_error"));
        String operationTip = ResUtils.getString(context, "ebpay_operation_tip");
        messageView.setText(operationTip);
        String servicePhone = ResUtils.getString(context, "ebpay_operation_tip_baidu_service_phonenum");
        showPhoneLink(servicePhone);
    }
}
