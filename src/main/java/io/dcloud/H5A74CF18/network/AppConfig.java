package io.dcloud.H5A74CF18.network;

/**
 * Server address and the session flag. The address is a setting: the system property
 * "app.base.url" (ending in "/"), else the local server.
 */
public class AppConfig {
    public static final String BASE_URL = System.getProperty("app.base.url", "http://127.0.0.1:8080/");

    public static boolean loggedIn;
}
