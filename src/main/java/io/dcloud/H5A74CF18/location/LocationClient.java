/*
 * Control passes from start() to a Runnable posted on a main-looper Handler, so listeners are
 * always called on the main thread. The started flag, which that Runnable reads, is the only link
 * between start, stop and the repeated reports.
 */
package io.dcloud.H5A74CF18.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位客户端。设备定位是替身：start() 把 setDeviceLocation 设置的位置报给已注册的监听
 * （未设置时报定位失败 TypeServerError）；scanSpan 大于 0 时按间隔重复上报，直到 stop()。
 */
public class LocationClient {
    /**
     * Static and volatile, so a value set from any thread is seen by every client at its next
     * report.
     */
    private static volatile BDLocation deviceLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private Option option = getDefaultOption();
    private boolean started;

    public static class Option {
        /** 连续定位间隔（毫秒），0 表示只定位一次 */
        public int scanSpan = 3000;
    }

    public LocationClient(Context context) {
    }

    /** 设置设备当前所在位置（null 表示无法定位） */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public Option getDefaultOption() {
        return new Option();
    }

    public void setLocationOption(Option option) {
        this.option = option;
    }

    public void start() {
        // A second start() while reports are running is ignored, so the Runnable is never queued
        // twice.
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = deviceLocation != null ? deviceLocation
                    : new BDLocation(BDLocation.TypeServerError, 0, 0, null, null, null, null);
            // Loops over a copy, so a listener may register or unregister from inside its callback
            // without breaking the loop.
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // With scanSpan 3000 the next report comes 3 s later. With 0, started is cleared, so a
            // later start() reports once more. started is tested again because a listener may have
            // called stop() during this report.
            if (option.scanSpan > 0 && started) handler.postDelayed(this, option.scanSpan);
            else started = false;
        }
    };
}
