/*
 * Exposes the network BASE_URL again under the config package.
 */
package io.dcloud.H5A74CF18.config;

public class Constants {
    public static final String BASE_URL = io.dcloud.H5A74CF18.network.AppConfig.BASE_URL;
}
