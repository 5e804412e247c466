/*
 * Click listener that ignores the clicked view and calls q.access$4600 with its owning q.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;

final class Oooo000
    implements android.view.View.OnClickListener
{

    Oooo000(q owner)
    {
        OooO00o = owner;
    }

    @Override
    public final void onClick(View view)
    {
        q.access$4600(OooO00o);
    }

    final q OooO00o;
}
