package com.unionpay.mobile.android.utils;

import android.os.Handler;
import android.os.Message;

import com.unionpay.mobile.android.nocard.views.l;

/**
 * Handler callback for an OooOo owner. Messages 1 and 2 both cast the owner's OooO0O0 to l and
 * call OooO0OO on it, while other codes do nothing.
 */
final class Oooo000
    implements Handler.Callback
{

    Oooo000(OooOo owner)
    {
        this.OooO00o = owner;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        int n = msg.what;
        switch (n)
        {
        case 1:
            // The null check skips the call when the field is unset. The cast throws
            // ClassCastException if the field holds another type.
            if (OooO00o.OooO0O0 != null)
                ((l) OooO00o.OooO0O0).OooO0OO();
            break;
        case 2:
            if (OooO00o.OooO0O0 != null)
                ((l) OooO00o.OooO0O0).OooO0OO();
            break;
        default:
            break;
        }
        // Returns true for every code, including unknown ones.
        return true;
    }

    final OooOo OooO00o;
}
