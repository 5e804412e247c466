package io.dcloud.H5A74CF18.base;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base presenter: holds the view, the model, the request parameters and the subscriptions that
 * are disposed when the view detaches.
 */
public class BasePresenter<V, M> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected V view;
    protected M model;
    protected Map<String, Object> params = new HashMap<>();
    protected String token;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public V getView() {
        return view;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            // A null disposable is ignored rather than added.
            disposables.add(disposable);
        }
    }

    /**
     * The request parameters as a JSON body.
     */
    public RequestBody buildJsonBody(Map<String, ?> map) {
        // A null map is sent as an empty map, not as a null body.
        return RequestBody.create(JSON, GsonUtils.toJson(map == null ? new HashMap<>() : map));
    }

    public RequestBody toRequestBody(Map<String, ?> map) {
        return buildJsonBody(map);
    }

    /**
     * The body of the waybill requests. Their encryption key comes from a native library that is
     * not part of the app's sources (utils.RSAKey), so the parameters travel as the JSON body.
     */
    public RequestBody buildEncryptedBody(Map<String, ?> map) {
        return buildJsonBody(map);
    }

    public void detachView() {
        view = null;
        // clear() rather than dispose(), so the container still accepts subscriptions added after
        // the view detaches.
        disposables.clear();
    }
}
