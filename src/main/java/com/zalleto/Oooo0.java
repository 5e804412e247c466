package com.zalleto;

final class Oooo0
{

    /**
     * Immutable pair of two objects; either may be null.
     */
    public Oooo0(Object first, Object second)
    {
        OooO00o = first;
        OooO0O0 = second;
    }

    public final Object OooO00o;
    public final Object OooO0O0;
}
