/*
 * Runnable that calls OoooOoO on its owner with the stored action string and map, then posts the
 * resulting Bundle to the owner's OooOooo handler as message 0.
 */
package com.unionpay.mobile.android.pro.views;

import android.os.Bundle;

import java.util.HashMap;

final class Oooo000
    implements Runnable
{

    Oooo000(a owner, String s, HashMap map)
    {
        this.OooO0OO = owner;
        OooO00o = s;
        OooO0O0 = map;
    }

    @Override
    public final void run()
    {
        a owner = this.OooO0OO;
        String action = this.OooO00o;
        HashMap params = this.OooO0O0;
        HashMap<String, String> map = owner.OooO00o.OooOOOo;
        Bundle bundle = owner.OoooOoO(action, params);
        // The Bundle, possibly null, travels as Message.obj and is handled on the handler's looper
        // thread.
        owner.OooOooo.sendMessage(owner.OooOooo.obtainMessage(0, bundle != null ? bundle : null));
    }

    final a OooO0OO;
    final String OooO00o;
    final HashMap OooO0O0;
}
