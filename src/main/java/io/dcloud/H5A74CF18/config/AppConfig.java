package io.dcloud.H5A74CF18.config;

/**
 * Share settings: the picture and the page a shared goods or order links to, both on the app's
 * server.
 */
public class AppConfig {
    public static final String SHARE_IMAGE = io.dcloud.H5A74CF18.network.AppConfig.BASE_URL + "app_resources/share_logo.png";
    /**
     * Ends with "id=", so the caller appends the goods or order id.
     */
    public static final String SHARE_LINK_PREFIX = io.dcloud.H5A74CF18.network.AppConfig.BASE_URL + "app_resources/share.html?id=";
}
