/*
 * Adapts an RxJava observer to LiveData: each reply posts its message and each failure posts the
 * handled error text. A screen therefore only observes ApiResult values.
 */
package io.dcloud.H5A74CF18.core;

import android.arch.lifecycle.MutableLiveData;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.network.ExceptionHandler;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Posts a request's reply, or its failure, into a LiveData as an ApiResult.
 */
public class LiveDataObserver<T extends BaseData> implements Observer<T> {
    private final MutableLiveData<ApiResult> liveData;

    public LiveDataObserver(MutableLiveData<ApiResult> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // postValue is used because the reply may arrive off the main thread. The message is
        // posted whatever the reply's status.
        liveData.postValue(new ApiResult(t.getMsg()));
    }

    @Override
    public void onError(Throwable e) {
        String message = ExceptionHandler.handleException(e).message;
        // A null or empty handled message falls back to "请求失败".
        liveData.postValue(new ApiResult(message == null || message.isEmpty() ? "请求失败" : message));
    }

    @Override
    public void onComplete() {
    }
}
