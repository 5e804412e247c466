/*
 * Dialog button listener that captures a Context and five strings when it is built and, on click,
 * forwards them in the same order to the static OooO00o_2.OooO.
 */
package com.unionpay;

import android.content.Context;
import android.content.DialogInterface;

final class Oooo000
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Arguments are stored by position, s through s4 into the five fields in declaration order,
     * and the onClick call relies on that order.
     */
    Oooo000(Context context, String s, String s1, String s2, String s3, String s4)
    {
        this.OooO00o = context;
        OooO0O0 = s;
        OooO0OO = s1;
        OooO0Oo = s2;
        OooO0o0 = s3;
        OooO0o = s4;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // No dismiss call is made here, and the button index is not used.
        OooO00o_2.OooO(OooO00o, OooO0O0, OooO0OO, OooO0Oo, OooO0o0, OooO0o);
    }

    final Context OooO00o;
    final String OooO0O0;
    final String OooO0OO;
    final String OooO0Oo;
    final String OooO0o0;
    final String OooO0o;
}
