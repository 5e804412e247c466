/*
 * Click listener that ignores the clicked view and calls q.access$4900 with its owning q.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;

final class Oooo0
    implements android.view.View.OnClickListener
{

    Oooo0(q owner)
    {
        OooO00o = owner;
    }

    @Override
    public final void onClick(View view)
    {
        q.access$4900(OooO00o);
    }

    final q OooO00o;
}
