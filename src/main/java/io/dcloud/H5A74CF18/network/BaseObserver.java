package io.dcloud.H5A74CF18.network;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for requests answered with BaseData: code 1 goes to onSuccess, any other code and any
 * error to onFailure(code, error); onFinish runs at the end either way.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }

    @Override
    public void onNext(T t) {
        // Replies that are not BaseData always go to onSuccess; a BaseData whose code is not 1
        // goes to onFailure with a BusinessException carrying its message and code.
        if (t instanceof BaseData && ((BaseData) t).getCode() != 1) {
            BaseData data = (BaseData) t;
            onFailure(data.getCode(), new BusinessException(data.getMsg(), data.getCode()));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // onFinish is called here as well because RxJava ends a stream with either onError or
        // onComplete, never both.
        onFailure(ExceptionHandler.handleException(e).code, e);
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * Hook for subclasses that keep the Disposable; by default it is dropped.
     */
    public void onSubscribed(Disposable disposable) {
    }

    public abstract void onSuccess(T t);

    public void onFailure(int code, Throwable e) {
    }

    public void onFinish() {
    }
}
