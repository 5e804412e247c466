// Stand-in for the maker's push library cn.luqb.pushlib (not served): it keeps the registration state only.
package cn.luqb.pushlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class PushManager {
    private static PushManager instance;
    private Application application;
    private boolean registered;

    private PushManager() {
    }

    public static synchronized void init(Application application) {
        getInstance(application).application = application;
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Registers this device for push once init has run. */
    public void register(Activity activity) {
        registered = application != null;
    }
}
