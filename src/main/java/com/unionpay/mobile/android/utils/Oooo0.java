/*
 * Thread that waits about one second, then, holding the owner's lock, checks the static
 * OooOo.OooO0o0 connection. If it is null or not connected, it logs a timeout and sends message 2
 * to the owner's OooO0Oo handler, when that handler is set.
 */
package com.unionpay.mobile.android.utils;

final class Oooo0 extends Thread
{

    Oooo0(OooOo owner)
    {
        super();
        this.OooO00o = owner;
    }

    @Override
    public final void run()
    {
        super.run();
        try
        {
            synchronized (this)
            {
                // Waits on this thread object's own monitor, so it returns after the timeout
                // unless notified or interrupted.
                wait(1000L);
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt is only logged, and the connection check still runs early.
            e.printStackTrace();
            OooOo00.OooO0Oo("uppay", (new StringBuilder()).append(e.getMessage()).toString());
        }
        synchronized (OooO00o)
        {
            if (OooOo.OooO0o0 == null || !OooOo.OooO0o0.isConnected())
            {
                OooOo00.OooO0Oo("uppay", "se service connection time out");
                if (OooO00o.OooO0Oo != null)
                    OooO00o.OooO0Oo.sendEmptyMessage(2);
            }
        }
        return;
    }

    final OooOo OooO00o;
}
