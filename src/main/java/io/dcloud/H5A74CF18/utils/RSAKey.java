/*
 * Exposes two public-key strings supplied by the native library loaded when the class is first
 * initialised.
 */
package io.dcloud.H5A74CF18.utils;

public class RSAKey {
    public native static String getOutPublicKey(Object context);

    public native static String getInPublicKey(Object context);

    static {
        System.loadLibrary("MyLibrary");
    }
}
