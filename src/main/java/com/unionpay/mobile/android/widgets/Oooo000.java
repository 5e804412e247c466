package com.unionpay.mobile.android.widgets;

import android.view.View;

/**
 * Click listener that calls OooO0Oo on the owner's OooOO0O when that field is non-null, ignoring
 * the clicked view.
 */
final class Oooo000
    implements android.view.View.OnClickListener
{

    Oooo000(ay owner)
    {
        OooO00o = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (OooO00o.OooOO0O != null)
            OooO00o.OooOO0O.OooO0Oo();
    }

    final ay OooO00o;
}
