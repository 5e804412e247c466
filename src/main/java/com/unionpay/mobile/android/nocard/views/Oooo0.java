/*
 * Handler callback bound to an ao owner. For any message it checks the owner's model, then either
 * calls OooOOO with code 13 or calls ao.access$7200.
 */
package com.unionpay.mobile.android.nocard.views;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class Oooo0 implements Handler.Callback
{

    Oooo0(ao owner)
    {
        this.OooO00o = owner;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // Nothing happens unless the model's o00000o0 equals OooOOOO_2.OooO00o as an int.
        if (OooO00o.OooO00o.o00000o0 == com.unionpay.mobile.android.views.order.OooOOOO_2.OooO00o.intValue()) {
            com.unionpay.o00oO0O.OooO00o.OooO0oO.OooO_2 model = OooO00o.OooO00o;
            if (!model.Oooo0O0) {
                // A non-empty OooOo0 takes precedence. Only a null or empty one lets the o0OO00O
                // flag decide.
                if (!TextUtils.isEmpty(model.OooOo0)) {
                    b base = OooO00o;
                    base.OooOOO(13, base.OooOo0);
                } else if (model.o0OO00O) {
                    ao.access$7200(OooO00o);
                }
            }
        }

        // Returns true on every path, so each message counts as handled.
        return true;
    }

    final ao OooO00o;
}
