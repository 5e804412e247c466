/*
 * Sets up process-wide state when the app starts. The static initializer registers default
 * pull-to-refresh header and footer builders. attachBaseContext installs multidex and the hot-fix
 * loader before any other app code runs. onCreate initialises the database, payment,
 * crash-reporting, swipe-back and logging libraries and stores the instance for static access. An
 * activity lifecycle listener keeps a count of started activities in appCount, which drives both
 * the foreground callback and isRunningTask; getContext returns null until onCreate has run.
 */
package io.dcloud.H5A74CF18;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.beecloud.BeeCloud;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import io.dcloud.H5A74CF18.base.ActivityLifecycleAdapter;
import io.dcloud.H5A74CF18.upload.ForegroundHandler;
import io.dcloud.H5A74CF18.wxapi.WeChatShareHelper;

import org.litepal.LitePal;

public class App extends Application {
    public static final String APP_ID = "";
    public Vibrator mVibrator;

    //设置全局的Header构建器
    static {
        // Runs once when the class loads, so every SmartRefreshLayout later created without its
        // own header gets a ClassicsHeader tinted with the two theme colours.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.myBackground, R.color.colorGray);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                layout.setPrimaryColorsId(R.color.myBackground, R.color.colorGray);//全局设置主题颜色
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setDrawableSize(20.0F);
                // Writes a static field shared by all ClassicsFooter instances, so it affects
                // every footer in the process; it is reassigned each time a footer is built.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
                return footer;
            }
        });
    }

    /**
     * Static handle to the single Application object, set in onCreate and reassigned in the memory
     * callbacks; ApiClient reads it through getContext to find the cache directory.
     */
    private static App mContext;
    /**
     * Number of activities between onStart and onStop; zero means no activity of the app is
     * visible.
     */
    private int appCount = 0; //判断前后台切换


    @Override
    public void onCreate() {
        super.onCreate();

        LitePal.initialize(this);

        mContext = this;
        WeChatShareHelper.init(this, APP_ID);
        BeeCloud.setAppIdAndSecret("", "");
        com.orhanobut.logger.Logger.init().logLevel(com.orhanobut.logger.LogLevel.NONE);

        //初始化bugly
        Bugly.init(getApplicationContext(), "", false);

        //初始化滑动返回
        cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper.init(this, null);

        //声明振动服务,让手机振动给出提示音
        mVibrator = (Vibrator) getApplicationContext().getSystemService("");

        /**
         * 添加对整个APP生命周期的监听，以便对App退到后台（此处是前后台切换）做一些处理
         */
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // True when exactly one activity is started at resume time. This covers cold start
                // and the return from background, where the last stop dropped the count to 0 and
                // the next start raised it to 1. When A opens B, B resumes while A is still
                // started (count 2), so no callback fires.
                if (appCount == 1) {
                    ForegroundHandler.onForeground();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                appCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                appCount--;
            }
        });

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mContext = this;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mContext = this;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        //初始化MultiDex
        MultiDex.install(this);

        //热修复
        Beta.installTinker();
    }

    public static App getContext() {
        return mContext;
    }

    public boolean isRunningTask() {
        if (appCount > 0)
            return true;
        else
            return false;
    }
}
