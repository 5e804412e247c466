/*
 * Uploads the images listed in the view's form data, then submits the form together with the
 * upload results. uploadImages first asks the repository for upload parameters (an UploadBridge)
 * and then starts one UploadHelper upload per form entry. Each finished upload records its
 * returned name under that entry's key in uploadedUrls. When the map holds as many entries as the
 * form data, submitUploads posts the view's params merged with those names. A failure callback
 * clears the uploading flag, and lastSubmitTime lets through at most one submit every five
 * seconds.
 */
package io.dcloud.H5A74CF18.presenter;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.contract.UploadContract;
import io.dcloud.H5A74CF18.remote.impl.UploadRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.h5app.upload.UploadHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 图片上传业务逻辑类
 */
public class ImageUploadPresenter extends UploadContract.UploadPresenter {
    /**
     * Set to true just before each upload is started. It is set to false by a failure callback,
     * but only while the view is still attached.
     */
    private boolean uploading;
    /**
     * Maps each form-data key to the name reported for its finished upload. Its size is the count
     * of finished uploads in the current round.
     */
    private Map<String, String> uploadedUrls;
    /**
     * Time in milliseconds of the last submit that was let through. It starts at 0, so the first
     * call always passes the throttle.
     */
    private long lastSubmitTime = 0;

    public ImageUploadPresenter(UploadContract.UploadView view) {
        this.uploading = false;
        this.view = view;
        this.model = new UploadRepository();
        this.params = new HashMap<>();
        this.uploadedUrls = new HashMap<>();
    }

    /**
     * 上传接口
     */
    public void uploadImages() {
        try {
            params.clear();
            // Both maps are emptied so the completion count checked in uploadImage starts from
            // zero for this round.
            uploadedUrls.clear();
            // params is empty at this point, so the upload-parameter request carries no fields.
            model.uploadBridge(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<UploadBridge>>(getDisposables()) {
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    if (view != null)
                        view.showProgress("提交中...");
                }

                @Override
                public void onSuccess(BaseData<UploadBridge> uploadBridgeBaseData) {
                    super.onSuccess(uploadBridgeBaseData);

                    UploadBridge bridge = uploadBridgeBaseData.getData();
                    if (view != null) {
                        // getFormData() is read again for its size on every iteration, and that
                        // size is the target count. With three images, the third completion makes
                        // the count 3 == 3 and triggers the submit.
                        for (Map.Entry<String, Object> stringStringEntry : view.getFormData().entrySet()) {
                            uploading = true;
                            // Each form value is turned into a file path with toString. A null
                            // value would throw here.
                            uploadImage(bridge, view.getFormData().size(), stringStringEntry.getKey(), stringStringEntry.getValue().toString());
                        }
                    } else
                        onError(new Throwable("获取图片上传参数失败，请重试!"));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The flag is read when this method is called, and the loop sets it to true just before each
     * call. Any exception while starting the upload is only printed.
     */
    private void uploadImage(UploadBridge bridge, int size, String key, String path) {
        try {
            if (uploading) {
                UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                    @Override
                    public void onResultDetailed(String name, int percent, String url) {
                        // A second completion for the same key overwrites its entry and does not
                        // raise the count.
                        uploadedUrls.put(key, name);
                        // Only the completion that makes the count equal to size triggers the
                        // submit; uploadImages empties the map before each round.
                        if (uploadedUrls.size() == size) {
                            submitUploads();
                        }
                    }

                    @Override
                    public void onResult(String code) {
                        if (view != null) {
                            view.hideLoading();
                            view.showResult(false, "上传图片失败,请检查网络");
                            uploading = false;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 提交表单及已上传的图片地址
     */
    public void submitUploads() {
        if (view != null) {
            try {
                long currentTime = System.currentTimeMillis();
                // Throttle. If the last accepted submit was at 10,000 ms, a call at 14,000 ms (a
                // gap of 4,000) is dropped, and a call at 15,001 ms is sent.
                if (currentTime - lastSubmitTime > (5 * 1000)) {
                    lastSubmitTime = currentTime;
                    params.clear();
                    params.putAll(view.getParams());
                    // Upload names are merged after the view params, so a key that appears in both
                    // maps takes the upload name.
                    params.putAll(uploadedUrls);
                    // If there is no response within 5 seconds, the stream fails with a timeout
                    // and onError runs.
                    model.submit(buildJsonBody(params)).timeout(5L, TimeUnit.SECONDS).subscribe(new BaseObserver<BaseData>(getDisposables()) {
                        @Override
                        public void onSuccess(BaseData item) {
                            super.onSuccess(item);
                            if (view != null) {
                                view.showResult(true, "提交成功");
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On error the loading indicator is hidden, but no result message is
                            // shown.
                            super.onError(throwable);
                            if (view != null){
                                view.hideLoading();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
