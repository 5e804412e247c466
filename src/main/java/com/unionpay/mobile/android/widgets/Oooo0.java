package com.unionpay.mobile.android.widgets;

import android.view.View;

/**
 * Click listener that dismisses the owner's OooOoO0 when that field is set, and otherwise does
 * nothing.
 */
final class Oooo0
    implements android.view.View.OnClickListener
{

    Oooo0(a owner)
    {
        OooO00o = owner;
    }

    @Override
    public final void onClick(View view)
    {
        if (OooO00o.OooOoO0 != null)
            OooO00o.OooOoO0.dismiss();
    }

    final a OooO00o;
}
