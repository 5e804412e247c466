/*
 * OooOo subclass whose OooO00o hook returns the same array reference it receives, unchanged.
 */
package com.welbelio;

public final class Oooo0 extends OooOo
{
    @Override
    protected final byte[] OooO00o(byte[] data)
    {
        return data;
    }
}
