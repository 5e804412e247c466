/*
 * Shows the detail of one cargo listing. It reads a listing id and phone from the launching
 * intent, or from saved preferences when the intent has no id, then requests the detail and fills
 * the views from the result. From the page the user can share the listing through a formatter
 * built from that detail, open the owner's home page, call the owner, and after a call file one of
 * four complaints or a free-text remark. Call rows kept with LitePal are uploaded by
 * uploadStoredCalls on each resume, and each row is deleted once the server accepts it. Every
 * network subscription registers with the presenter's disposables.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.sunfusheng.glideimageview.GlideImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ImagAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.bean.User;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.bean.litepal.RemarkSQL;
import io.dcloud.H5A74CF18.dialog.AdaptiveEditTextDialog;
import io.dcloud.H5A74CF18.dialog.PhotoDialog;
import io.dcloud.H5A74CF18.dialog.ShareDialog;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.CallStore;
import io.dcloud.H5A74CF18.utils.CargoInfoFormatter;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.utils.TextStyleUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

/**
 * Views are bound by ButterKnife from R.layout.activity_supply, so every bound field is usable
 * from initData on. The listing-dependent parts stay empty or hidden until bindGoodDetail runs.
 */
public class SupplyActivity extends BaseActivity {

    @BindView(R.id.supply_title_activity)
    TitleColumn supplyTitleActivity;

    @BindView(R.id.car_icon)
    TextView carIcon;
    @BindView(R.id.car_pool)
    TextView carPool;

    @BindView(R.id.invoice)
    TextView invoice;

    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_arrive)
    TextView tvArrive;
    @BindView(R.id.tv_arrive_address)
    TextView tvArriveAddress;
    @BindView(R.id.tv_load_time)
    TextView tvLoadTime;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;

    @BindView(R.id.tv_mile)
    TextView tvMile;

    @BindView(R.id.iv_picture)
    GlideImageView ivPicture;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;

    @BindView(R.id.tv_cert_p)
    TextView tvCertP;
    @BindView(R.id.tv_cert_c)
    TextView tvCertC;

    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.goods_icon)
    TextView goodsIcon;
    @BindView(R.id.tv_goods_weight)
    TextView tvGoodsWeight;

    @BindView(R.id.tv_goods_volume)
    TextView tvGoodsVolume;

    @BindView(R.id.tv_goods_desc)
    TextView tvGoodsDesc;

    @BindView(R.id.find_car_type)
    TextView findCarType;

    @BindView(R.id.icon_start)
    TextView iconStart;
    @BindView(R.id.icon_arrive)
    TextView iconArrive;

    @BindView(R.id.tv_order_id)
    TextView tvOrderId;

    /**
     * A layout, not a text view, used as the call button; its clicks are throttled in initData.
     */
    @BindView(R.id.tv_contact_phone)
    RelativeLayout tvContactPhone;

    /**
     * Horizontal single-row image strip, kept GONE until a listing has been bound.
     */
    @BindView(R.id.images)
    RecyclerView images;

    @BindView(R.id.find_car_type_line)
    View findCarTypeLine;

    @BindView(R.id.note)
    LinearLayout note;

    /**
     * Owner block; hidden when the listing carries no user, and clickable only when the listing
     * has a non-zero user id.
     */
    @BindView(R.id.user_info)
    RelativeLayout userInfo;

    private ImagAdapter imageAdapter;

    /**
     * Listing id that every request on this page sends, as "id" or "goods_id".
     */
    private String goodsId;
    /**
     * Starts as the phone passed in or saved, and is replaced by the owner's mobile once the
     * detail is bound.
     */
    private String ownerPhone;

    @Override
    protected BasePresenter createPresenter() {
        // A plain presenter is enough here; the activity uses it only for buildJsonBody and for
        // collecting disposables.
        return new BasePresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supply;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The id and phone come from the "id" and "phone" extras. When the id extra is empty, both
        // values are taken from the "yy_id" and "yy_phone" preferences, which default to empty
        // strings.
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = getIntent().getStringExtra(idKey);
            ownerPhone = getIntent().getStringExtra(phoneKey);
            if (TextUtils.isEmpty(goodsId)) {
                goodsId = (String) SpUtils.get(this, "yy_id", "");
                ownerPhone = (String) SpUtils.get(this, "yy_phone", "");
            }
            // Both preference keys are removed whenever an intent is present, even when the extras
            // were used, so a stale saved listing is never reopened by a later launch.
            SpUtils.remove(this, "yy_id");
            SpUtils.remove(this, "yy_phone");
        }
        supplyTitleActivity.setBackIcon(R.drawable.ic_back_white);
        supplyTitleActivity.setTitle(titleText);
        supplyTitleActivity.setRight(shareText);

        supplyTitleActivity.getBackView().setOnClickListener(v -> {
            SupplyActivity.this.finish();
        });
        // Sharing needs shareHelper, which exists only after bindGoodDetail succeeds. Choosing an
        // option before that, or with a type other than 1 or 2, does nothing.
        supplyTitleActivity.getRightView().setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setOnShareListener(type -> {
                if (shareHelper != null) {
                    switch (type) {
                        case 1:
                            shareHelper.shareLoad();
                            break;
                        case 2:
                            shareHelper.shareOrder();
                            break;
                    }
                }
            });
            shareDialog.show(getSupportFragmentManager(), "share");
        });
        // throttleFirst drops repeat taps within two seconds of the first one, so a double tap
        // produces one call request. The current ownerPhone is read at tap time, so it is the
        // owner's mobile once the detail has loaded.
        presenter.addDisposable(RxView.clicks(tvContactPhone).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            PhoneHelper.call(this, goodsId, ownerPhone);
        }));

        imageAdapter = new ImagAdapter(this);
        // One horizontal span makes the grid a single scrolling row of thumbnails.
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        images.setLayoutManager(sgm);
        images.setHasFixedSize(true);
        images.setItemAnimator(new DefaultItemAnimator());
        images.setAdapter(imageAdapter);
        images.setVisibility(View.GONE);
        // 点击图片查看预览图
        imageAdapter.setOnItemClickListener((view, img, position) ->
                imagePreviewer.previewImages(SupplyActivity.this, position, imageAdapter.getDatas()));

        // The request starts only after the adapter and click handlers exist, because
        // bindGoodDetail writes into the adapter.
        loadGoodDetail();
    }

    /**
     * 加载货源详情
     */
    private void loadGoodDetail() {
        try {
            // The body has the single key "id"; when no listing id was found it is sent as an
            // empty string.
            Map<String, Object> map = new HashMap<>();
            map.clear();
            map.put("id", goodsId);
            ApiClient.getInstance().createService().getGoodDetail(presenter.buildJsonBody(map))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<GoodDetail>>(presenter.getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The loading dialog opens on subscribe and closes in onComplete, so
                            // it wraps the whole request.
                            showLoadingDialog("加载中...");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(BaseData<GoodDetail> data) {
                            super.onSuccess(data);
                            // The payload may be null; bindGoodDetail then leaves the page
                            // untouched.
                            bindGoodDetail(data.getData());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first one after creation, so call rows left from
            // earlier attempts are retried each time the page returns to the foreground.
            uploadStoredCalls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindGoodDetail(GoodDetail good) {
        if (good != null) {
            try {
                // Builds the share text source from the detail. If construction throws,
                // shareHelper keeps its previous value and the share options stay inert.
                shareHelper = new CargoInfoFormatter(good);
            } catch (Exception e) {
                e.getStackTrace();
            }
            // Later taps on the contact button call this owner mobile.
            ownerPhone = good.getOwner_mobile();
            if (!TextUtils.isEmpty(good.getIssue_time()) && tvSendTime != null) {
                tvSendTime.setText(String.format("发布时间 %1$s", good.getIssue_time()));
            }

            // A missing distance or the literal "0" hides the distance line; any other string is
            // shown as given.
            if (TextUtils.isEmpty(good.getMile()) || good.getMile().equals("0")) {
                tvMile.setVisibility(View.GONE);
            } else {
                tvMile.setText(buildDistanceText(good.getMile()));
            }

            // Each part that EmptyUtils.isEmpty2 rejects becomes an empty string, so a missing
            // district shows as "Province City " with a trailing space rather than failing.
            String province = EmptyUtils.isEmpty2(good.getStart_province()) ? "" : good.getStart_province();
            String city = EmptyUtils.isEmpty2(good.getStart_city()) ? "" : good.getStart_city();
            String district = EmptyUtils.isEmpty2(good.getStart_district()) ? "" : good.getStart_district();
            tvStart.setText(String.format("%s %s %s", province, city, district));

            tvStartAddress.setText(good.getStart_address());

            province = EmptyUtils.isEmpty2(good.getArrive_province()) ? "" : good.getArrive_province();
            city = EmptyUtils.isEmpty2(good.getArrive_city()) ? "" : good.getArrive_city();
            district = EmptyUtils.isEmpty2(good.getArrive_district()) ? "" : good.getArrive_district();
            tvArrive.setText(String.format("%s %s %s", province, city, district));
            tvArriveAddress.setText(good.getArrive_address());

            // getLoad_hour is dereferenced with no null check. The value "不限" is shown as any
            // time of the day.
            String loadHour = good.getLoad_hour().equals("不限") ? "时间不限" : good.getLoad_hour();

            tvLoadTime.setText(String.format("装货时间：%s %s", good.getLoad_time(), loadHour));

            tvGoodsName.setText(good.getGoods_type());

            double weight = 0;
            // A null or empty weight stays at 0 and hides the weight line. A non-numeric string
            // throws NumberFormatException out of this method.
            if (good.getGoods_weight() != null && !good.getGoods_weight().equals("")) {
                weight = Double.parseDouble(good.getGoods_weight());
            }
            if (weight > 0) {
                // The double is formatted with %s, so "10" is shown as "10.0" and "2.5" as "2.5".
                tvGoodsWeight.setText(String.format("重量： %s 吨", weight));
            } else {
                tvGoodsWeight.setVisibility(View.GONE);
            }

            // The volume is expected as length*width*height. "4*2*1.5" fills the three slots,
            // while "4*2" or a single number hides the line.
            String[] dimension = good.getGoods_volume().split("\\*");
            if (dimension.length == 3) {
                tvGoodsVolume.setText(String.format("尺寸：长%s*宽%s*高%s ", dimension[0], dimension[1], dimension[2]));
            } else {
                tvGoodsVolume.setVisibility(View.GONE);
            }
            if (EmptyUtils.isEmpty2(good.getGoods_desc())) {
                tvGoodsDesc.setVisibility(View.GONE);
            }
            tvGoodsDesc.setText(String.format("备注:%s", good.getGoods_desc()));

            // Slot 0 holds the truck type and slot 1 the length. A slot is left empty when its
            // value is missing, when the type is "不限", or when the length is not positive.
            String[] carInfo = {"", ""};
            if (!TextUtils.isEmpty(good.getTrunk_type()) && !TextUtils.equals(good.getTrunk_type(), "不限")) {
                carInfo[0] = good.getTrunk_type();
            }
            // A trunk length that is not numeric, "米" aside, throws here. A value with no "米"
            // suffix gets one appended, so "9.6" becomes "9.6米".
            if (!TextUtils.isEmpty(good.getTrunk_length()) && Float.parseFloat(good.getTrunk_length().replace("米", "")) > 0) {
                carInfo[1] = good.getTrunk_length().contains("米") ?
                        good.getTrunk_length() : good.getTrunk_length() + "米";
            }
            // When both slots are empty the fixed "no limit" text is shown. Otherwise the slots
            // are joined with a space, so only a type gives "Type " and only a length gives "
            // 9.6米".
            if (EmptyUtils.isEmpty2(carInfo[0]) && EmptyUtils.isEmpty2(carInfo[1])) {
                findCarType.setText("不限车型  不限车长");
            } else {

                findCarType.setText(String.format("%s %s", carInfo[0], carInfo[1]));
            }

            // Only the value 1 shows a tag; any other value hides it.
            carPool.setVisibility(good.getIs_carpool() == 1 ? View.VISIBLE : View.GONE);

            invoice.setVisibility(good.getInvoice() == 1 ? View.VISIBLE : View.GONE);

            // The tag row is the shared parent of both tags, cast to LinearLayout, and is hidden
            // when neither tag is visible so it leaves no empty gap.
            if (carPool.getVisibility() == View.GONE && invoice.getVisibility() == View.GONE) {
                LinearLayout tagRow = (LinearLayout)carPool.getParent();
                tagRow.setVisibility(View.GONE);
            }


            if (good.getUser() != null) {
                User user = good.getUser();
                // The avatar is drawn in shape type 1 with a 1-pixel border and radius 4 before
                // the picture loads, so the styling applies to that load.
                ivPicture.setShapeType(1);
                ivPicture.setBorderWidth(1);
                ivPicture.setBorderColor(R.color.img_border_color);
                ivPicture.setRadius(4);
                ivPicture.load(user.getPicture(), ImageOptions.defaultOptions());

                // The owner name is preferred. When it is empty the masked mobile is used instead,
                // and the chosen value is passed through maskPhone again.
                String owner = TextUtils.isEmpty(good.getOwner_name()) ?
                        TextStyleUtils.maskPhone(good.getOwner_mobile()) : good.getOwner_name();

                tvOwnerName.setText(TextStyleUtils.maskPhone(owner));
                // Each certification badge is shown only when its flag equals 1.
                tvCertP.setVisibility(user.getPersonal_cert_goods() == 1 ? View.VISIBLE : View.GONE);
                tvCertC.setVisibility(user.getCompany_cert_goods() == 1 ? View.VISIBLE : View.GONE);
            } else {
                userInfo.setVisibility(View.GONE);
            }

            // A user id of 0 leaves both the avatar and the owner block without click handlers. A
            // non-zero id is passed to OwnerHomeActivity as the string extra "id".
            if (good.getUser_id() != 0) {
                // 进入货主主页
                ivPicture.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.putExtra("id", Integer.toString(good.getUser_id()));
                    intent.setClass(this, OwnerHomeActivity.class);
                    startActivity(intent);
                });
                userInfo.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.putExtra("id", Integer.toString(good.getUser_id()));
                    intent.setClass(this, OwnerHomeActivity.class);
                    startActivity(intent);
                });
            }
            tvOrderId.setText(String.format("货源编号：%s", good.getOrder_id()));
            // The strip is made visible before its data is set, so a listing with no images shows
            // an empty row.
            images.setVisibility(View.VISIBLE);
            imageAdapter.setData(good.getImg());
        }
    }

    private SpannableString buildDistanceText(String distance) {
        // For distance "12" the text is "预计路程( 12 KM )", 13 characters long. The span runs from
        // index 6 to 13 - 4 = 9, which colors "12 ", the digits plus the following space.
        String distanceText = String.format("预计路程( %s KM )", distance);
        SpannableString spannableString = new SpannableString(distanceText);
        // The color string is parsed on each call.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E60012"));
        spannableString.setSpan(colorSpan, 6, spannableString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 拨打电话
     */
    public void showComplainDialog(String supplyId, String phone) {
        // The call is saved with sort 0 before dialing, so uploadStoredCalls later uploads it through
        // driver/goods/call.
        CallStore.saveCall(supplyId, phone, 0);
        IntentUtils.dialPhone(this, phone);
        // The dialog positions map to fixed actions: 0, 1 and 2 send complaint codes 101, 102 and
        // 103, and 3 opens the remark editor. Cancel has no case.
        PhotoDialog complaintDialog = PhotoDialog.newInstance("取消", new String[]{"货已走", "电话打不通", "货源虚假","备注"});
        complaintDialog.setOnItemClickListener((view, title, curPosition) -> {
            switch (curPosition) {
                case 0:
                    submitComplaint(goodsGoneCode, null, null);
                    break;
                case 1:
                    submitComplaint(phoneUnreachableCode, null, null);
                    break;
                case 2:
                    submitComplaint(fakeGoodsCode, null, null);
                    break;
                case 3:
                    try {
                        // The loop scans every stored remark, and the last row whose supplyId
                        // matches wins. The editor is prefilled with that text, or empty when none
                        // matches.
                        List<RemarkSQL> requestsRemark = DataSupport.findAll(RemarkSQL.class);;
                        String remarkStr = "";
                        for (RemarkSQL remark : requestsRemark
                                ) {
                            remarkStr = supplyId.equals(remark.getSupplyId())? remark.getText():remarkStr;
                        }
                        AdaptiveEditTextDialog fragmentDialog = AdaptiveEditTextDialog.newInstance("请输入", remarkStr);
                        fragmentDialog.setOnConfirmListener((view2, text) -> {
                            // Each confirmation inserts a new row rather than updating an old one,
                            // which is why the lookup above takes the last match.
                            RemarkSQL remark = new RemarkSQL();
                            remark.setSupplyId(supplyId);
                            remark.setText(text);
                            // The remark is submitted as a complaint even when the local save
                            // fails; the save result only changes the log line.
                            if(remark.save()){
                                Logger.d("保存成功");
                            }else{
                                Logger.d("保存失败");
                            }
                            submitComplaint(complainCode, text, null);
                        });
                        // Any exception while reading remarks or opening the editor is printed,
                        // and no dialog appears.
                        fragmentDialog.show(getSupportFragmentManager(), "complain3Dialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        });
        complaintDialog.show(getSupportFragmentManager(), "TSPhotoDialog");
    }

    /**
     * Code 100 takes the two-step remark path; every other code posts one complaint. imagePath is
     * read only on the complaint path.
     */
    private void submitComplaint(String type, @Nullable String content, @Nullable String imagePath) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.clear();
        // 有备注时先获取通话记录id，再提交备注
        if (type.equals(complainCode)) {
            // The call id lookup is keyed by goods_id, and its result is needed before the remark
            // can be attached.
            hashMap.put("goods_id", goodsId);
            ApiClient.getInstance().createService().getCallId(presenter.buildJsonBody(hashMap))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<CallIdBean>>(presenter.getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // This path reports progress with the load toast instead of the
                            // loading dialog. Success is shown only after the second request, and
                            // an error in either step marks it failed.
                            getLoadToast().setText("投诉中...").show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getLoadToast().error();
                        }

                        @Override
                        public void onSuccess(BaseData<CallIdBean> data) {
                            super.onSuccess(data);
                            // 如果有备注
                            Map<String, Object> hashMap = new HashMap<>();
                            hashMap.clear();
                            // The remark request sends the returned call id as "id" and the typed
                            // text as "remark". A null payload from the first step throws here.
                            hashMap.put("id", data.getData().getCall_id());
                            hashMap.put("remark", content);
                            ApiClient.getInstance().createService().getCallRemark(presenter.buildJsonBody(hashMap))
                                    .compose(SchedulerTransformer.applySchedulers())
                                    .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            getLoadToast().error();
                                        }

                                        @Override
                                        public void onSuccess(BaseData data) {
                                            super.onSuccess(data);
                                            getLoadToast().success();
                                            showToast(data.getMsg());
                                        }
                                    });

                        }
                    });
        } else {// 投诉
            hashMap.put("id", goodsId);
            hashMap.put("type", type);
            // Content and image are added only when isEmpty2 rejects neither, so null and empty
            // values leave their keys out of the body.
            if (!EmptyUtils.isEmpty2(content)) {
                hashMap.put("content", content);
            }
            if (!EmptyUtils.isEmpty2(imagePath)) {
                hashMap.put("img", imagePath);
            }
            ApiClient.getInstance().createService().getComplaint(presenter.buildJsonBody(hashMap))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // The loading dialog opens on subscribe and is closed in onComplete;
                            // failures also show a toast.
                            showLoadingDialog("投诉中...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showToast("提交投诉失败");
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(BaseData data) {
                            super.onSuccess(data);
                            showToast("提交投诉成功");
                        }
                    });
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded with this activity, so the helper can continue a call that was
        // waiting for permission.
        PhoneHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePreviewer != null) {
            // Releases the previewer's resources after the base teardown; the null check covers an
            // activity destroyed before the field was set.
            imagePreviewer.release();
        }

    }
    /**
     * Created with the activity instance and used by the image click handler to preview the
     * adapter's current list from the tapped position.
     */
    private PictureHelper imagePreviewer = new PictureHelper(new PictureSelectorImpl());

    /**
     * Every stored Call row is read and replayed. Observable.fromIterable emits the rows
     * synchronously on the calling thread, while each upload runs through applySchedulers.
     */
    public void uploadStoredCalls() {
        try {
            List<Call> requestsCall = null;
            requestsCall = DataSupport.findAll(Call.class);;
            Logger.d(requestsCall);
            // An empty table emits nothing, and only a null result skips the replay.
            if(requestsCall != null){
                presenter.addDisposable(Observable.fromIterable(requestsCall)
                        .subscribe(new Consumer<Call>() {
                            @Override
                            public void accept(Call call) throws Exception {
                                Map<String, Object> params = new HashMap<>();
                                params.clear();
                                // A row without a data id is never sent and never deleted, so it
                                // stays in the table.
                                if(call.getData_id() != null){
                                    params.put("id", call.getData_id());
                                    // The sort value picks the endpoint: 0 goes to
                                    // driver/goods/call, and any other value goes to
                                    // driver/user/call_log_call.
                                    if(call.getSort() == 0){
                                        ApiClient.getInstance().createService().callGoods(presenter.buildJsonBody(params))
                                                .compose(SchedulerTransformer.applySchedulers())
                                                .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                                                    @Override
                                                    public void onSuccess(BaseData data) {
                                                        super.onSuccess(data);
                                                        // A row is deleted by its own primary key only after
                                                        // the server reports success. A failed upload leaves
                                                        // the row for the next resume.
                                                        DataSupport.delete(Call.class, call.getId());
                                                    }
                                                });
                                    }else{
                                        ApiClient.getInstance().createService().logCall(presenter.buildJsonBody(params))
                                                .compose(SchedulerTransformer.applySchedulers())
                                                .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                                                    @Override
                                                    public void onSuccess(BaseData data) {
                                                        super.onSuccess(data);
                                                        Logger.d(data.getData());
                                                        // The second endpoint's reply is logged before the
                                                        // row is deleted.
                                                        DataSupport.delete(Call.class, call.getId());
                                                    }
                                                });
                                    }
                                }
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Title and share text set on the title bar in initData.
     */
    private final String titleText = "货源详情";

    private final String shareText = "分享";

    /**
     * Intent extra keys read in initData.
     */
    private final String idKey = "id";
    private final String phoneKey = "phone";

    /**
     * These are the complaint type codes sent to the server. "100" is the remark path, which goes
     * through the call id chain instead of driver/goods/complaint.
     */
    private final String complainCode = "100";
    private final String goodsGoneCode = "101";
    private final String phoneUnreachableCode = "102";
    private final String fakeGoodsCode = "103";
    /**
     * Null until bindGoodDetail builds it from a loaded listing; the share dialog checks for null
     * before using it.
     */
    protected CargoInfoFormatter shareHelper;
}
