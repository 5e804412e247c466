package io.dcloud.H5A74CF18.network;

/**
 * Server address, time address and the session flag. The server address is a setting: the system
 * property "app.base.url" (ending in "/"), else the local server. The address whose Date header
 * gives the time for the order countdown is the setting "app.time.url", else http://www.baidu.com.
 */
public class AppConfig {
    /**
     * Read once, when the class loads; setting the property afterwards has no effect.
     */
    public static final String BASE_URL = System.getProperty("app.base.url", "http://127.0.0.1:8080/");

    public static final String TIME_URL = System.getProperty("app.time.url", "http://www.baidu.com");

    /**
     * Static and not final: any code may set it, and every reader shares the one value.
     */
    public static boolean loggedIn;
}
