/*
 * OooOo subclass whose OooO00o hook passes bytes through o0OO0oO0.OooOoO. Its second constructor
 * hands a parent OooOo to the superclass.
 */
package com.welbelio;

public final class Oooo000 extends OooOo
{
    public Oooo000()
    {

    }

    public Oooo000(OooOo parent)
    {
        super(parent);
    }

    @Override
    protected final byte[] OooO00o(byte[] bytes)
    {
        return o0OO0oO0.OooOoO(bytes);
    }
}
