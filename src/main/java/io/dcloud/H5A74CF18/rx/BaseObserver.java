/*
 * RxJava observer that unwraps server replies for subclasses. onNext reads a code and a message
 * from a Gson JsonObject, a BaseData or a BaseResponse. It toasts the message for most codes and
 * routes code 1 to onSuccess, -1 to onError, and 401 or -8 to a login-expired path. onError maps
 * any throwable to a code and message through ExceptionHandler, posts a MessageEvent, then calls
 * onFailure. Subscriptions go into the given CompositeDisposable, or into one created lazily.
 */
package io.dcloud.H5A74CF18.rx;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.network.BusinessException;
import io.dcloud.H5A74CF18.network.ExceptionHandler;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class BaseObserver<T> implements Observer<T> {
    private Disposable subscription;

    /**
     * Holds the delayed login-expired subscription so that onComplete can reach it.
     */
    private Disposable expiredLoginSubscription;
    private Activity activity;
    private CompositeDisposable compositeDisposable;

    @Deprecated
    public BaseObserver(Activity activity, CompositeDisposable compositeDisposable) {
        this.activity = activity;
        this.compositeDisposable = compositeDisposable;
    }

    public BaseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        subscription = disposable;
        addDisposable(disposable);
    }

    private void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            // When no composite comes from a constructor, one is created here, so even the
            // no-argument constructor tracks the disposable.
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void onNext(T t) {
        // The code stays -666 when t is none of the three types, so no switch case below runs and
        // neither callback fires.
        int code = -666;
        String message = "";
        try {
            if (t instanceof JsonObject) {
                // toString on a Gson element keeps JSON quoting. A code sent as a quoted string
                // therefore fails to parse and ends in the outer catch. A string msg arrives
                // wrapped in quotes, which the replace below removes.
                code = Integer.valueOf(((JsonObject) t).get("code").toString());
                message = ((JsonObject) t).get("msg").toString();
            } else if (t instanceof BaseData) {
                code = ((BaseData) t).getCode();
                message = ((BaseData) t).getMsg();
            }  else if (t instanceof BaseResponse) {
                code = ((BaseResponse) t).getCode();
                message = ((BaseResponse) t).getMsg();
            }
            // Every code except 1, -8 and 401 is toasted, including codes that match no case
            // below. For example, code 2 with msg "busy" shows a toast and calls neither onSuccess
            // nor onFailure.
            if (code != 1 && code != -8 && code != 401) {
                try {
                    message = message.replaceAll("\"", "");
                    if (!EmptyUtils.isEmpty2(message))
                        if (App.getContext() != null)
                            Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            switch (code) {
                case 1:
                    onSuccess(t);
                    break;
                case -1:
                    // Business errors take the same path as stream errors and end in onFailure.
                    onError(new BusinessException(message, code));
                    break;
                case 401:
                case -8:
                    //token过期: post event 10086 after 6 seconds and clear the stored token
                    expiredLoginSubscription = Observable.just(1).delay(6, TimeUnit.SECONDS).subscribe(integer -> {
                        EventBus.getDefault().post(new MessageEvent(10086));
                    });
                    SpUtils.remove(App.getContext(), "token");
                    onError(new BusinessException("登录已过期，请重新登录!", code));
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Cleanup from onComplete runs before the failure is reported.
        onComplete();
        try {
            int code = ExceptionHandler.handleException(e).code;
            String message = ExceptionHandler.handleException(e).message;
            EventBus.getDefault().post(new MessageEvent(404404, message));
            onFailure(code, message);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public void onComplete() {

        if (subscription != null)
            if (subscription.isDisposed())
                subscription.dispose();
        if (expiredLoginSubscription != null)
            if (expiredLoginSubscription.isDisposed())
                expiredLoginSubscription.dispose();
        if (activity != null) {
            activity = null;
        }
    }

    public void onSuccess(T t) {
    }


    public void onFailure(int code, String msg) {
    }

}
