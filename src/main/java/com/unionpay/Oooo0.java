/*
 * Dialog button listener that passes its Context, the static OooO00o_2.Oooo0oo and an incremented
 * OooO00o_2.Oooo0 counter to OooO00o_2.access$6900, then dismisses the dialog.
 */
package com.unionpay;

import android.content.Context;
import android.content.DialogInterface;

final class Oooo0
    implements android.content.DialogInterface.OnClickListener
{

    Oooo0(Context context)
    {
        this.OooO00o = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The pre-increment stores the raised counter back into the static field before the call,
        // so each click adds one.
        OooO00o_2.access$6900(OooO00o, OooO00o_2.Oooo0oo, ++OooO00o_2.Oooo0);
        dialog.dismiss();
    }

    final Context OooO00o;
}
