/*
 * Uploads one local image in two steps. First it asks the server for an upload bridge, sending the
 * stored token. Then it hands the file and the bridge to UploadHelper. A successful upload reaches
 * the caller's listener through onResultDetailed with the full remote URL. When the bridge call
 * fails, or UploadHelper reports onResult, the caller gets a local path through onResult. Each
 * instance is built by upload and does its work only after start is called.
 */
package io.dcloud.H5A74CF18.upload;

import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.h5app.upload.UploadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one image: gets the upload bridge, then posts the file with UploadHelper. The listener
 * gets the stored image's URL through onResultDetailed, or the local path through onResult when
 * the upload fails.
 */
public class ImageUploader {
    /**
     * The local file to send; it is also what the caller gets back if the bridge request fails.
     */
    private final String path;
    private final Listeners.ResultListener listener;

    private ImageUploader(String path, Listeners.ResultListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public static ImageUploader upload(String path, Listeners.ResultListener listener) {
        return new ImageUploader(path, listener);
    }

    public void start() {
        Map<String, Object> params = new HashMap<>();
        // The token saved in preferences is sent, or an empty string when none is saved.
        params.put("token", SpUtils.get(App.getContext(), "token", ""));
        // A fresh BasePresenter is made only to build the JSON request body.
        ApiClient.getInstance().createService().getUploadBridge(new BasePresenter<>().buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<UploadBridge>>() {
                    @Override
                    public void onSuccess(BaseData<UploadBridge> data) {
                        UploadBridge bridge = data.getData();
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                // The URL is host, a slash, then dir and name joined directly; for
                                // host "h", dir "d/" and name "a.jpg" it is "h/d/a.jpg", so dir
                                // must carry its own trailing separator.
                                listener.onResultDetailed(bridge.getHost() + "/" + bridge.getDir() + name, code, message);
                            }

                            @Override
                            public void onResult(String localPath) {
                                listener.onResult(localPath);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A bridge failure is reported on the same onResult channel UploadHelper
                        // uses, with the original local path.
                        listener.onResult(path);
                    }
                });
    }
}
