/*
 * Call init, then setCallback, then start. init creates the app's LocationClient, sets scanSpan to
 * 0 on its default option and registers the listener. start requests a location. The listener
 * turns each fix it receives into an AMapLocation for the callback, or reports an error.
 */
package io.dcloud.app.utils;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.location.LocationClient;

/**
 * 单次定位：由 app 的 LocationClient 取一次位置，转成 AMapLocation（坐标和地址）交给回调；
 * 定位失败时回调 onError。
 */
public class LocationUtils {

    public interface LocationCallback {
        void onLocation(AMapLocation location);

        void onError(String error);
    }

    private LocationClient client;
    private LocationCallback callback;

    /**
     * Only GPS, network and offline fix types count as a location; a null location or any other
     * type goes to onError. When no callback is set, results are dropped.
     */
    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (callback == null) return;
            // && binds tighter than ||, so this reads as: null, or none of the three accepted
            // types.
            if (location == null || location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                callback.onError("定位失败");
                return;
            }
            // Only latitude, longitude and the address string are copied; other fields of the
            // Baidu fix are not.
            AMapLocation aMapLocation = new AMapLocation("lbs");
            aMapLocation.setLatitude(location.getLatitude());
            aMapLocation.setLongitude(location.getLongitude());
            aMapLocation.setAddress(location.getAddrStr());
            callback.onLocation(aMapLocation);
        }
    };

    public void init() {
        client = new LocationClient(App.getContext());
        LocationClient.Option option = client.getDefaultOption();
        option.scanSpan = 0;
        client.setLocationOption(option);
        client.registerListener(listener);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // client is null until init runs, so calling start first throws a NullPointerException.
        client.start();
    }
}
