package io.dcloud.H5A74CF18.config;

/**
 * Set once the launch screen has handed over, for the rest of the process.
 */
public class SplashFlags {
    /**
     * Static, so it stays set until the process dies; it starts false.
     */
    public static boolean launched;
}
