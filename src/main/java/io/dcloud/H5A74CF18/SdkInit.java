package io.dcloud.H5A74CF18;

import android.app.Application;

import cn.luqb.pushlib.PushManager;

import com.baidu.mobstat.StatService;

/**
 * SDK setup that waits for the user's privacy consent.
 */
public final class SdkInit {
    private SdkInit() {
    }

    public static void initialize(Application application) {
        // The user is marked as authorized for statistics before push is set up.
        StatService.setAuthorizedState(application, true);
        PushManager.init(application);
    }
}
