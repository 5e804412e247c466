/*
 * Collects a pickup or delivery report for one waybill: a remark, the device location and a set of
 * photos, then uploads the photos and submits everything to the server. The launching intent
 * supplies site_id, type, waybill_sn and a description. Type 1 asks for front, side and back
 * photos plus an optional fourth; type 2 asks for a receipt photo, a delivery photo and a typed
 * receipt code. Location fixes, photo picks and form input all land in the shared params and
 * imagePaths maps, which validateAndUpload checks before it fetches upload parameters, uploads the
 * photos in parallel and hands the returned names to submitImages. On success the screen shows the
 * server message and, once the user confirms, posts an event with the waybill number and closes.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.sunfusheng.glideimageview.GlideImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.dialog.message.MessageDialog;
import io.dcloud.H5A74CF18.location.LocationService;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.h5app.upload.UploadHelper;
import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MakeBillActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.image_a)
    GlideImageView imageA;
    @BindView(R.id.image_b)
    GlideImageView imageB;
    @BindView(R.id.image_c)
    GlideImageView imageC;
    @BindView(R.id.image_d)
    GlideImageView imageD;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.text_image_a)
    TextView textImageA;
    @BindView(R.id.text_b)
    TextView textB;
    @BindView(R.id.text_c)
    TextView textC;
    @BindView(R.id.text_d)
    TextView textD;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.image_hui_dan)
    GlideImageView imageHuiDan;
    @BindView(R.id.guarantee)
    TextView guarantee;
    @BindView(R.id.text_image)
    TextView textImage;
    @BindView(R.id.image_show_ju)
    GlideImageView imageShowJu;
    @BindView(R.id.text_show_ju)
    TextView textShowJu;
    @BindView(R.id.receipt_code)
    EditText receiptCode;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.a_layout)
    FrameLayout aLayout;
    @BindView(R.id.b_layout)
    FrameLayout bLayout;
    @BindView(R.id.c_layout)
    FrameLayout cLayout;
    @BindView(R.id.d_layout)
    FrameLayout dLayout;
    @BindView(R.id.show_ju_layout)
    FrameLayout showJuLayout;
    @BindView(R.id.hui_dan_layout)
    FrameLayout huiDanLayout;
    @BindView(R.id.shi_yi)
    TextView shiYiImage;
    @BindView(R.id.shi_yi1)
    TextView shiYiImage1;
    @BindView(R.id.songDaLayout)
    ConstraintLayout songDaLayout;
    @BindView(R.id.tihuo_layout)
    ConstraintLayout tihuoLayout;
    @BindView(R.id.huoDnaShiYi)
    GlideImageView huoDnaShiYi;
    @BindView(R.id.shouJuShiYi)
    GlideImageView shouJuShiYi;

    /**
     * Released and set to null in onDestroy, so photo picking must not be started after the
     * activity is destroyed.
     */
    private PictureHelper pictureHelper = new PictureHelper(new PictureSelectorImpl());
    private final String[] photoOptions = {"拍照", "相册选取"};
    /**
     * The photo codes serve three roles at once: camera request code, key into imagePaths, and
     * selector of the preview slot in onActivityResult. They must therefore stay distinct from
     * each other.
     */
    private final int frontPhotoCode = 1;  //正面近照
    private final int sidePhotoCode = 2;  //侧面近照
    private final int backPhotoCode = 3;  //背后近照
    private final int customPhotoCode = 4; //自定义拍照照片
    /**
     * Only the receipt (55) and delivery (66) paths survive onSaveInstanceState; validation
     * requires them only for type 2.
     */
    private final int receiptPhotoCode = 55;  //回单
    private final int deliveryPhotoCode = 66;  //收据
    /**
     * Request body built up over the screen's life. It holds site_id and type from the intent,
     * upload_x_y from a location fix, and goods_code, remark, upload_location and upload_image,
     * which are added just before submission.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Maps a photo request code to the local file path picked for it; a later pick under the same
     * code replaces the earlier one.
     */
    private Map<Integer, String> imagePaths = new HashMap<>();
    /**
     * Holds whichever message dialog was shown last, so onDestroy can dismiss it.
     */
    private MessageDialog dialog;
    /**
     * A fresh instance is built on every startLocating call, so the previous one has to be stopped
     * before a new request.
     */
    private LocationService locationService;
    /**
     * Set when the resend countdown subscribes, so onDestroy can cancel a countdown that is still
     * running.
     */
    private Disposable countdownDisposable;
    /**
     * Sent back in the event posted after a successful submission, so listeners can tell which
     * waybill was finished.
     */
    private String waybillSn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_bill;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * onStart and the location click never call this directly; they go through the dispatcher's
     * requestLocationWithPermissionCheck.
     */
    public void requestLocation() {
        startLocating();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so location restarts after onStop, for
        // example on return from the camera. A new fix then overwrites upload_x_y.
        MakeBillActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    @Override
    protected void onStop() {
        // The null check covers an onStop that arrives before any startLocating call, for example
        // when location permission was never granted.
        if (locationService != null && locationListener != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onStop();
    }

    private void startLocating() {
        // Callers stop the old service first: onStop, saveLocation and the location click all
        // unregister the listener and stop before a new request can start one.
        locationService = new LocationService(this);

        // 注册监听
        locationService.registerListener(locationListener);

        // 更新定位器配置
        locationService.setOption(locationService.getOption());

        // 启动定位
        locationService.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Takes only GPS, network and offline fixes, so a failed lookup (server, network or
            // criteria error) never fills upload_x_y.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                System.out.println("经度:" + location.getLongitude());
                System.out.println("纬度:" + location.getLatitude());
                System.out.println("位置信息:" + location.getAddrStr());
                System.out.println("type:" + location.getLocType());
                // Coordinates are turned into strings here, so params stores upload_x_y as text,
                // not as numbers.
                saveLocation(location.getAddrStr(), String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()));
            }
        }
    };

    /**
     * validateAndUpload checks this same key by its literal value. Whether the key is present is
     * how the form knows a usable fix has arrived, and the location click removes it to force a
     * fresh one.
     */
    private final String locationKey = "upload_x_y";

    public void saveLocation(String addr, String latitude, String longitude) {
        // The address is wrapped in a one-item Observable so the view update passes through
        // SchedulerTransformer before it touches views. Latitude comes first: latitude 31.23 and
        // longitude 121.47 give "31.23,121.47". After the first accepted fix the listener is
        // removed and location stops, so later fixes are ignored until location is requested
        // again.
        Observable.just(addr)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(address -> {
                    // 获取到地址传UI展示
                    params.put(locationKey, String.format("%1$s,%2$s", latitude, longitude));
                    location.setText(address);
                    // 地址已展示，停止定位
                    if (locationService != null && locationListener != null) {
                        locationService.unregisterListener(locationListener);
                        locationService.stop();
                    }
                }).isDisposed();
    }

    private void openPhotoPicker(int code) {
        // The code passes through the permission check unchanged and reaches choosePhoto, and from
        // there onActivityResult, as the request code.
        MakeBillActivityPermissionsDispatcher.choosePhotoWithPermissionCheck(this, code);
    }

    public void choosePhoto(int code) {
        // Opens the camera under the given request code; the picked image comes back in
        // onActivityResult with the same code.
        pictureHelper.openCamera(this, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the user's answer to the dispatcher so it can run the pending choosePhoto or
        // requestLocation call.
        MakeBillActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the countdown and location updates before super.onDestroy, then
        // release the picture helper and the dialog, and null them so they are not used again.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (locationService != null && locationListener != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        super.onDestroy();
        if (pictureHelper != null) {
            pictureHelper.release();
            pictureHelper = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    // 销毁前保存UI
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the receipt and delivery photo paths are saved. Truck photos under codes 1 to 4 are
        // not written, so after recreation a type 1 form has none of them.
        if (imagePaths != null && params != null) {
            if (imagePaths.get(receiptPhotoCode) != null) {
                outState.putString("huiDan", imagePaths.get(receiptPhotoCode));
            }
            if (imagePaths.get(deliveryPhotoCode) != null) {
                outState.putString("shouJu", imagePaths.get(deliveryPhotoCode));
            }
            if (!TextUtils.isEmpty(remark.getText())) {
                outState.putString("remark", remark.getText().toString());
            }
            if (!TextUtils.isEmpty(receiptCode.getText())) {
                outState.putString("receiptCode", receiptCode.getText().toString());
            }
            // site_id and type are saved as strings through String.valueOf, whatever type they
            // were stored as.
            if (params.get("site_id") != null) {
                outState.putString("site_id", String.valueOf(params.get("site_id")));
            }
            if (params.get("type") != null) {
                outState.putString("type", String.valueOf(params.get("type")));
            }
        }
        super.onSaveInstanceState(outState);
    }

    // 创建时恢复UI
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The map is emptied before refilling, so after restore it holds only the receipt and
        // delivery paths that were saved.
        if (imagePaths == null) {
            imagePaths = new HashMap<>();
        } else {
            imagePaths.clear();
        }
        if (savedInstanceState.getString("huiDan") != null) {
            imagePaths.put(receiptPhotoCode, savedInstanceState.getString("huiDan"));
        }
        if (savedInstanceState.getString("shouJu") != null) {
            imagePaths.put(deliveryPhotoCode, savedInstanceState.getString("shouJu"));
        }
        if (savedInstanceState.getString("remark") != null) {
            remark.setText(savedInstanceState.getString("remark"));
        }
        if (savedInstanceState.getString("receiptCode") != null) {
            receiptCode.setText(savedInstanceState.getString("receiptCode"));
        }
        // The saved site_id and type overwrite params only when params already holds a value for
        // that key.
        if (params.get("site_id") != null) {
            params.put("site_id", savedInstanceState.getString("site_id"));
        }
        if (params.get("type") != null) {
            params.put("type", savedInstanceState.getString("type"));
        }
    }

    /**
     * Each thumbnail click asks for a photo under its own code; the same code later picks the
     * preview slot and the validation key.
     */
    @OnClick(R.id.image_a)
    public void PhotoZheng(View v) {
        openPhotoPicker(frontPhotoCode);
    }

    @OnClick(R.id.image_b)
    public void PhotoCe(View v) {
        openPhotoPicker(sidePhotoCode);
    }

    @OnClick(R.id.image_c)
    public void PhotoBehind(View v) {
        openPhotoPicker(backPhotoCode);
    }

    @OnClick(R.id.image_d)
    public void PhotoD(View v) {
        openPhotoPicker(customPhotoCode);
    }

    @OnClick(R.id.image_hui_dan)
    public void PhotoHuiDan(View v) {
        openPhotoPicker(receiptPhotoCode);
    }

    @OnClick(R.id.image_show_ju)
    public void PhotoShouJu(View v) {
        openPhotoPicker(deliveryPhotoCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing extra, and the null site_id is still
            // stored. It is sent in both the verification-code request and the submission.
            params.put("site_id", getIntent().getStringExtra("site_id"));
            String desc = getIntent().getStringExtra("Waybill_desc");
            guarantee.setText(TextUtils.isEmpty(desc) ? "" : desc);
            // The description row is shown only when the intent carries non-empty text.
            guarantee.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            String type = getIntent().getStringExtra("type");
            if (type != null) {
                params.put("type", type);
                // Integer.parseInt throws for a non-numeric type. A type other than 1 or 2 leaves
                // the title, hint and layouts as the layout file defines them.
                switch (Integer.parseInt(params.get("type").toString())) {
                    case 1:
                        title.setText("提货信息");
                        remark.setHint("请输入提货情况");
                        // Type 1 hides the delivery fields and shows the pickup layout, because
                        // setFormVisibility reverses the pickup layout's visibility.
                        setFormVisibility(View.GONE);
                        break;
                    case 2:
                        title.setText("送达信息");
                        remark.setHint("请输入送达情况");
                        setFormVisibility(View.VISIBLE);
                        break;
                }
            }
            waybillSn = getIntent().getStringExtra("waybill_sn");
        }
        // throttleFirst lets through at most one click per 2 seconds. Location is requested again
        // only if a service already exists, meaning location was started at least once. Until the
        // next fix, upload_x_y is missing, so submission is blocked.
        presenter.addDisposable(RxView.clicks(location)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(it -> {
                    // 清空之前 保存的位置
                    params.remove(locationKey);
                    location.setText("正在重新获取位置信息...");
                    // 重新获取
                    if (locationService != null && locationListener != null) {
                        locationService.unregisterListener(locationListener);
                        locationService.stop();
                        MakeBillActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
                    }
                }));
        // The same 2-second throttle stops a double tap from starting two submissions.
        presenter.addDisposable(RxView.clicks(ok)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(it -> validateAndUpload()));
        // Throttled like the other buttons. The countdown also makes the button unclickable for 30
        // seconds after a code is sent.
        presenter.addDisposable(RxView.clicks(getCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(it -> sendVerificationCode()));
        back.setOnClickListener(it -> finish());
    }

    /**
     * Switches between the two form modes. The receipt code input, the get-code button and its
     * label, and the delivery layout all follow the given visibility. The pickup layout always
     * gets the opposite: passing VISIBLE hides it and passing GONE shows it.
     */
    private void setFormVisibility(int visibility) {
        receiptCode.setVisibility(visibility);
        getCode.setVisibility(visibility);
        text.setVisibility(visibility);
        songDaLayout.setVisibility(visibility);
        tihuoLayout.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving any earlier path for that code in place.
        if (resultCode == RESULT_OK) {
            // Each selected item maps to its compressed path if it has one, otherwise to its
            // original path. With several items, each is stored under the same code in turn, so
            // the last one wins.
            Disposable disposable = Observable.just(PictureSelector.obtainMultipleResult(data))
                    .flatMap(Observable::fromIterable)
                    .map(localMedia -> localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath())
                    .subscribe(imagePath -> {
                        // The path is stored before the switch, so a code with no preview slot is
                        // still recorded.
                        imagePaths.put(requestCode, imagePath);
                        switch (requestCode) {
                            case frontPhotoCode:  //正面照
                                showPhoto(imageA, textImageA, imagePath);
                                break;
                            case sidePhotoCode:  //侧面照
                                showPhoto(imageB, textB, imagePath);
                                break;
                            case backPhotoCode:  //后面照
                                showPhoto(imageC, textC, imagePath);
                                break;
                            case customPhotoCode:  //自定义照
                                showPhoto(imageD, textD, imagePath);
                                break;
                            case receiptPhotoCode: //回单照
                                showPhoto(imageHuiDan, textImage, imagePath);
                                break;
                            case deliveryPhotoCode:  //收据
                                showPhoto(imageShowJu, textShowJu, imagePath);
                                break;
                        }
                    });
            // Added to the presenter's disposables rather than kept locally, so it follows the
            // presenter's cleanup.
            presenter.addDisposable(disposable);
        }
    }

    /**
     * Gives the thumbnail its framed look, loads the local path into it and hides the placeholder
     * label that was covering the slot.
     */
    private void showPhoto(GlideImageView imageView, TextView textView, String imagePath) {
        imageView.setShapeType(1);
        imageView.setBorderWidth(1);
        imageView.setBorderColor(R.color.colorGray);
        imageView.setRadius(2);
        imageView.load(imagePath, ImageOptions.defaultOptions());
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order: remark, location, then the photos and code for the form's type.
     * The first failure shows a toast and returns without any network call.
     */
    private void validateAndUpload() {
        if (TextUtils.isEmpty(remark.getText()) || remark.getText().toString().equals("")) {
            showToast("请填写备注！");
            return;
        }
        // Set only by saveLocation, so a form submitted before any accepted fix, or right after a
        // location refresh, stops here.
        if (params.get("upload_x_y") == null) {
            showToast("获取定位信息失败");
            return;
        }
        // Falls back to the intent extra when params has no type, for example after a restore that
        // skipped it.
        if (params.get("type") == null) {
            params.put("type", getIntent().getStringExtra("type"));
        }
        // Type 1 requires front, side and back photos; the fourth, custom photo is optional and is
        // handled inside uploadTruckPhotos.
        if (params.get("type").toString().equals("1")) {
            if (imagePaths.get(frontPhotoCode) == null) {
                showToast("请上传正面照片！");
                return;
            }
            if (imagePaths.get(sidePhotoCode) == null) {
                showToast("请上传侧面照片！");
                return;
            }
            if (imagePaths.get(backPhotoCode) == null) {
                showToast("请上传背后照片！");
                return;
            }
        } else if (params.get("type").toString().equals("2")) {
            if (imagePaths.get(receiptPhotoCode) == null) {
                showToast("请上传回单！");
                return;
            }
            if (imagePaths.get(deliveryPhotoCode) == null) {
                showToast("请上传收据！");
                return;
            }
            if (TextUtils.isEmpty(receiptCode.getText())) {
                showToast("请填写收货码");
                return;
            } else {
                params.put("goods_code", receiptCode.getText().toString());
            }
        }
        try {
            // First fetches upload parameters with an empty JSON body. The loading dialog opened
            // in onSubscribe stays up through the photo uploads and is closed by their error
            // handler or by submitImages.
            ApiClient.getInstance().createService()
                    .getUploadBridge(super.presenter.buildJsonBody(new HashMap<>()))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<UploadBridge>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            presenter.addDisposable(d);
                            showLoadingDialog("正在提交...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissLoadingDialog();
                            // A failure here stops the flow before any photo is uploaded.
                            showTip(false, "获取上传图片参数失败！");
                        }

                        @Override
                        public void onSuccess(BaseData<UploadBridge> data) {
                            super.onSuccess(data);
                            try {
                                // Only types "1" and "2" start uploads. Any other type ends here
                                // with nothing submitted.
                                if (params.get("type") != null) {
                                    if (params.get("type").equals("1")) {//提货
                                        uploadTruckPhotos(data.getData());
                                    } else if(params.get("type").equals("2")) {//送达
                                        uploadReceiptPhotos(data.getData());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zips four single-photo uploads. Each source starts its upload when it is subscribed, and zip
     * emits one list only after every source has delivered a name. The list follows the argument
     * order (front, side, back, custom), not the order in which uploads finish. Any source that
     * errors fails the whole zip.
     */
    private void uploadTruckPhotos(UploadBridge bridge) throws Exception {
        Observable.zip(new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        String path = imagePaths.get(frontPhotoCode);
                        // onResultDetailed delivers the uploaded name as the source's item, while
                        // onResult is treated as a failure and errors the source with a message
                        // naming the photo.
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                observer.onNext(name);
                            }

                            @Override
                            public void onResult(String path) {
                                observer.onError(new RuntimeException("上传正面照片失败!"));
                            }
                        });
                    }
                },
                new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        String path = imagePaths.get(sidePhotoCode);
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                observer.onNext(name);
                            }

                            @Override
                            public void onResult(String path) {
                                observer.onError(new RuntimeException("上传侧面照片失败!"));
                            }
                        });
                    }
                },
                new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        String path = imagePaths.get(backPhotoCode);
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                observer.onNext(name);
                            }

                            @Override
                            public void onResult(String path) {
                                observer.onError(new RuntimeException("上传背后照片失败!"));
                            }
                        });
                    }
                },
                new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        // The custom photo is optional. Without it the source emits the
                        // "NullImage" marker at once, so the zip does not wait forever on it.
                        if (imagePaths.get(customPhotoCode) != null) {
                            String path = imagePaths.get(customPhotoCode);
                            UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                                @Override
                                public void onResultDetailed(String name, int code, String message) {
                                    observer.onNext(name);
                                }

                                @Override
                                public void onResult(String path) {
                                    observer.onError(new RuntimeException("上传自定义拍照照片失败!"));
                                }
                            });
                        } else {
                            observer.onNext("NullImage");
                        }
                    }
                },
                (frontImage, sideImage, backImage, customImage) -> {
                    List<String> list = new ArrayList<>();
                    list.clear();
                    list.add(frontImage);
                    list.add(sideImage);
                    list.add(backImage);
                    // The marker is dropped, so the list holds three names without a custom photo
                    // and four with one. This relies on no upload returning "NullImage" as its
                    // name.
                    if (!customImage.equals("NullImage")) {
                        list.add(customImage);
                    }
                    return list;
                })
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.addDisposable(d);
                    }

                    @Override
                    public void onNext(List<String> images) {
                        // Submission continues only here; the empty onComplete means nothing else
                        // happens when the uploads finish.
                        submitImages(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The failing source's message is shown with a retry prompt, and the
                        // loading dialog opened by validateAndUpload is closed.
                        showTip(false, e.getMessage() + "\n请重试！");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same pattern as uploadTruckPhotos with two sources. The result is always [receipt, delivery]
     * in that order, and either failure cancels the submission.
     */
    private void uploadReceiptPhotos(UploadBridge bridge) throws Exception {
        Observable.zip(new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        String path = imagePaths.get(receiptPhotoCode);
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                observer.onNext(name);
                            }

                            @Override
                            public void onResult(String path) {
                                observer.onError(new RuntimeException("上传回单照片失败!"));
                            }
                        });
                    }
                },
                new Observable<String>() {
                    @Override
                    protected void subscribeActual(Observer<? super String> observer) {
                        String path = imagePaths.get(deliveryPhotoCode);
                        UploadHelper.Companion.upload(path, bridge, new Listeners.ResultListener() {
                            @Override
                            public void onResultDetailed(String name, int code, String message) {
                                observer.onNext(name);
                            }

                            @Override
                            public void onResult(String path) {
                                observer.onError(new RuntimeException("上传收据照片失败!"));
                            }
                        });
                    }
                },
                (receiptImage, deliveryImage) -> {
                    List<String> list = new ArrayList<>();
                    list.clear();
                    list.add(receiptImage);
                    list.add(deliveryImage);
                    return list;
                })
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        presenter.addDisposable(d);
                    }

                    @Override
                    public void onNext(List<String> images) {
                        submitImages(images);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showTip(false, e.getMessage() + "请重试！");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 提交图片
     */
    private void submitImages(List<String> images) {
        try {
            // goods_code is overwritten from the field for both types. For type 1 the field is
            // hidden and is normally empty.
            params.put("goods_code", receiptCode.getText().toString());
            params.put("remark", remark.getText().toString());
            // Sends the address text currently shown in the location view, set by saveLocation,
            // along with the upload_x_y coordinates.
            params.put("upload_location", location.getText().toString());
            // The name list becomes one JSON array string; two names such as r.jpg and d.jpg give
            // ["r.jpg","d.jpg"].
            String imagesJson = GsonUtils.toJson(images);
            params.put("upload_image", imagesJson);
            // Unlike the upload-parameter request, this body goes through buildEncryptedBody and
            // carries the whole params map.
            ApiClient.getInstance().createService()
                    .postData(ApiUrls.SUBMIT_BILL, super.presenter.buildEncryptedBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                        @Override
                        public void onSuccess(BaseData data) {
                            super.onSuccess(data);
                            // The confirmation dialog appears only when the response has a
                            // message. Without one, the loading dialog still closes in onComplete,
                            // but the screen stays open.
                            if (data.getMsg() != null) {
                                dialog = new MessageDialog(MakeBillActivity.this)
                                        .setType(3)
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(false)
                                        .setTitle("温馨提示")
                                        .setMessage(data.getMsg())
                                        .setPositiveButton("确定", it -> {
                                            // The event is posted and the screen closed only when
                                            // the user taps the positive button, not when the
                                            // response arrives.
                                            EventBus.getDefault().post(new MessageEvent(62, waybillSn));
                                            it.dismiss();
                                            finish();
                                        });
                                dialog.show();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissLoadingDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        try {
            Map<String, Object> codeParams = new HashMap<>();
            codeParams.clear();
            // Only site_id is sent, so the code request depends on the site_id extra from
            // initData.
            codeParams.put("site_id", params.get("site_id"));
            ApiClient.getInstance().createService()
                    .postData(ApiUrls.SEND_CODE, super.presenter.buildEncryptedBody(codeParams))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            presenter.addDisposable(d);
                            showLoadingDialog("发送中...");
                        }

                        @Override
                        public void onSuccess(BaseData data) {
                            super.onSuccess(data);
                            // The countdown starts before the dialog, so the button is locked even
                            // while the user reads the server message.
                            startCountdown();
                            dialog = new MessageDialog(MakeBillActivity.this)
                                    .setType(3)
                                    .setCancelable(true)
                                    .setTitle("温馨提示")
                                    .setMessage(data.getMsg())
                                    .setPositiveButton("确定", it -> it.dismiss());
                            dialog.show();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissLoadingDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountdown() {
        try {
            // Ticks start at once and then come every second. take(31) keeps ticks 0 to 30, and
            // the map turns them into 30, 29, ..., 0, so the label counts down to 0s before
            // completing.
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .compose(SchedulerTransformer.applySchedulers())
                    .take(30 + 1)
                    .map(aLong -> 30 - aLong)
                    .doOnSubscribe(disposable -> {
                        // The button is disabled when the countdown subscribes, before the first
                        // tick is shown.
                        if (getCode != null) {
                            getCode.setClickable(false);
                            getCode.setBackgroundResource(R.drawable.login_button_no);
                        }
                    })
                    .subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            updateCountdown(aLong);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Stored so onDestroy can cancel a countdown that is still running.
                            countdownDisposable = d;
                        }

                        @Override
                        public void onComplete() {
                            // When the count completes, the button is re-enabled with its normal
                            // background and a resend label.
                            super.onComplete();
                            if (getCode != null) {
                                getCode.setClickable(true);
                                getCode.setBackgroundResource(R.drawable.login_button);
                                getCode.setText("重新获取验证码");
                            }
                            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                                countdownDisposable.dispose();
                            }
                        }

                        // Called from onNext; it forwards the value to BaseObserver's onNext and
                        // then shows it, so 30 is displayed as "30s后重新获取".
                        public void updateCountdown(Long s) {
                            super.onNext(s);
                            if (getCode != null) {
                                getCode.setText(String.format("%1$ss后重新获取", s));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
