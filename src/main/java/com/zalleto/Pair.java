/*
 * Holds two objects in final public fields, set once by the constructor.
 */
package com.zalleto;

final class Pair
{

    public Pair(Object first, Object second)
    {
        this.first = first;
        this.second = second;
    }

    public final Object first;
    public final Object second;
}
