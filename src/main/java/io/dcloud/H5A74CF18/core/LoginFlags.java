package io.dcloud.H5A74CF18.core;

/**
 * The global logged-in flag, set on login and cleared when the account is deactivated.
 */
public class LoginFlags {
    /**
     * Held only in memory, so a new process starts with it false.
     */
    public static boolean isLogin;
}
