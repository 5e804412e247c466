/*
 * Runs subscription and disposal on the io pool and delivers items on the Android main thread;
 * apply it through compose().
 */
package io.dcloud.H5A74CF18.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer {

    public static <T> ObservableTransformer<T, T> applySchedulers() {

        return upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
