/*
 * Wraps one LocationClient built from the application context and forwards listener, option and
 * start/stop calls to it, keeping its own reference to the last option.
 */
package io.dcloud.H5A74CF18.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;

/**
 * 定位服务：注册监听、读写定位参数、开始和停止定位，由 LocationClient 完成。
 */
public class LocationService {
    private final LocationClient client;
    private LocationClient.Option option;

    public LocationService(Context context) {
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unregisterListener(listener);
    }

    /**
     * The lazily built default is a separate Option from the one the client already holds, so
     * edits to it reach the client only once passed to setOption.
     */
    public LocationClient.Option getOption() {
        if (option == null) {
            option = client.getDefaultOption();
        }
        return option;
    }

    public void setOption(LocationClient.Option option) {
        this.option = option;
        client.setLocationOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
