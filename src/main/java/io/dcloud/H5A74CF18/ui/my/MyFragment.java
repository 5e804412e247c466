/*
 * Shows the signed-in user's profile page, with avatar, display name, certification status,
 * vehicle count and a message badge, plus throttled buttons that open other screens. A
 * CallStateHelper supplies Info records. Each Info passed to bindUserInfo updates the views and
 * replaces the helper with one built from the new certification codes, and the business-card,
 * oil-card and certification clicks then consult that helper. The message badge is read from the
 * last stored TagHot row whenever the page becomes visible or a matching EventBus event arrives.
 * Views must be bound in onCreateView before bindUserInfo or the click handlers run, and EventBus
 * registration lasts from onCreate to onDestroy.
 */
package io.dcloud.H5A74CF18.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.bean.litepal.TagHot;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.my.car.VehicleActivity;
import io.dcloud.H5A74CF18.ui.my.card.MyCardActivity;
import io.dcloud.H5A74CF18.ui.my.contact.ContactActivity;
import io.dcloud.H5A74CF18.ui.my.oilcard.MyOilCardActivity;
import io.dcloud.H5A74CF18.ui.my.pay.WalletActivity;
import io.dcloud.H5A74CF18.ui.my.qrcode.MyQR_CodeActivity;
import io.dcloud.H5A74CF18.ui.my.sting.HelpActivity;
import io.dcloud.H5A74CF18.ui.my.sting.StingActivity;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.utils.CallStateHelper;
import io.dcloud.H5A74CF18.view.image.ImageOptions;
import io.dcloud.H5A74CF18.view.badge.BGABadgeTextView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class MyFragment extends BaseFragment<BasePresenter> {
    @BindView(R.id.mes)
    BGABadgeTextView mes;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_head_portrait)
    GlideImageView ivHeadPortrait;
    @BindView(R.id.my_authenticate)
    TextView myAuthenticate;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.my_vehicle)
    TextView myVehicle;
    @BindView(R.id.my_wallet)
    TextView myWallet;
    @BindView(R.id.qr_code)
    TextView qrCode;
    @BindView(R.id.contacts)
    TextView contacts;
    @BindView(R.id.business_card)
    TextView businessCard;
    @BindView(R.id.oil_card)
    TextView oilCard;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.set_up)
    TextView setUp;
    @BindView(R.id.customer_service)
    RelativeLayout customerService;
    Unbinder unbinder;
    @BindView(R.id.scrollView2)
    LinearLayout scrollView2;
    @BindView(R.id.my_vehicle_text)
    TextView myVehicleText;
    @BindView(R.id.tv_cert_p)
    TextView tv_cert_personal;
    @BindView(R.id.tv_cert_c)
    TextView tv_cert_company;
    /**
     * Both codes start at 0, so the helper built in onCreateView treats the user as uncertified
     * until bindUserInfo parses real values from an Info.
     */
    private int companyCertStatus = 0;// 企业认证状态码:0:未认证,1:已认证,2:待审核,3:审核未通过
    private int personalCertStatus = 0;// 个人认证状态码:0:未认证,1:已认证,2:待审核,3:审核未通过
    /**
     * Read again in onCreateView and onResume; the certification click handlers cast it to
     * Activity when asking the helper for permission.
     */
    Context context = getContext();
    /**
     * Replaced on every bindUserInfo call; the click handlers read this field at click time, so
     * they use the helper built from the most recent certification codes.
     */
    private CallStateHelper infoManager;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field back to null through MyFragment_ViewBinding.unbind; calling
        // it a second time would throw IllegalStateException.
        unbinder.unbind();
    }// 屏幕停留在"我的"，响应消息更新

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the page becomes visible, rebinding from the helper's current Info and
        // rereading the badge. If this runs before onCreateView, the views and infoManager are
        // still null, and the exception is caught and printed.
        if (isVisibleToUser) {
            try {
                bindUserInfo(infoManager.getInfo());
                // 刷新消息
                refreshMessageBadge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } // 注册、解注册事件订阅者

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the view. An event after
        // onDestroyView finds mes null, and refreshMessageBadge catches the resulting exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMessage(MessageEvent me) {
        // Only code 123456 is acted on and every other code is ignored; the MAIN thread mode lets
        // refreshMessageBadge touch views directly.
        switch (me.getCode()) {
            case 123456:
                refreshMessageBadge();
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        // 页面刚跳转到MyFragment时调用
        super.onResume();

        try {
            // Builds a helper from the context alone, unlike the status-code constructor used
            // elsewhere; its callback feeds each Info it delivers into bindUserInfo.
            context = getContext();
            infoManager = new CallStateHelper(context);
            infoManager.setInfoCallback(info -> bindUserInfo(info));
            // 请求信息更新 (before the bind below, which replaces infoManager with a helper that has
            // no callback)
            infoManager.startCheck();
            // 刷新信息
            bindUserInfo(infoManager.getInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局，绑定butterKnife
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must happen before bindClickListeners, because RxView.clicks needs the view
        // fields to be non-null.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        // Uses the current status codes (0 and 0 on first creation, the last parsed values after
        // the view is recreated) so the click handlers have a helper before any Info arrives.
        infoManager = new CallStateHelper(companyCertStatus, personalCertStatus, context);
        bindClickListeners();
        return view;
    }

    /**
     * 刷新概要信息
     *
     * @param info
     */
    private void bindUserInfo(Info info) {
        // Avatar styling is applied on every bind. The picture URL is then loaded, or the bundled
        // avatar drawable when EmptyUtils.isEmpty2 reports the URL empty.
        ivHeadPortrait.setShapeType(1);
        ivHeadPortrait.setBorderWidth(2);
        ivHeadPortrait.setRadius(4);
        if (!EmptyUtils.isEmpty2(info.getPicture())) {
            ivHeadPortrait.load(info.getPicture(), ImageOptions.defaultOptions());
        } else {
            ivHeadPortrait.load(R.drawable.avatar, ImageOptions.defaultOptions());
        }

        // Falls back to the mobile number when the nickname is null or empty; the QR-code click
        // later passes this displayed text on.
        tvName.setText(TextUtils.isEmpty(info.getNick_name()) ? info.getMobile() : info.getNick_name());
        // Both fields must hold numeric strings; a null or non-numeric value throws
        // NumberFormatException before any status view changes.
        companyCertStatus = Integer.parseInt(info.getCompany_cert_car());
        personalCertStatus = Integer.parseInt(info.getPersonal_cert_car());
        // Rebuilding the helper from the parsed codes keeps its certification checks in step with
        // what the page shows.
        infoManager = new CallStateHelper(companyCertStatus, personalCertStatus, context);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_hongse_tanhao);
        // The branches check both codes in priority order: any 1 wins, then any 2, then any 3. For
        // example, company 2 with personal 1 shows 认证通过, company 3 with personal 2 shows 审核中, and
        // 0 with 0 falls through to 未认证.
        if (companyCertStatus == 1 || personalCertStatus == 1) {// 通过
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText("认证通过");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }// 待审核
        else if (companyCertStatus == 2 || personalCertStatus == 2) {
            tv_status.setText("审核中");
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setTextColor(this.getResources().getColor(R.color.colorGray));
            tv_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }// 审核失败
        else if (companyCertStatus == 3 || personalCertStatus == 3) {
            tv_status.setText("审核失败!");
            tv_status.setTextColor(Color.RED);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            tv_status.setText("未认证");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Each badge follows only its own code, independent of the combined status text above.
        tv_cert_company.setVisibility(companyCertStatus == 1 ? View.VISIBLE : View.GONE);
        tv_cert_personal.setVisibility(personalCertStatus == 1 ? View.VISIBLE : View.GONE);
        // 设置车辆显示内容
        if (!info.getCar_total().equals("0")) {
            myVehicle.setText(String.format("我的车辆(%1$s)", info.getCar_total()));
            myVehicleText.setVisibility(View.GONE);
        } else {// 车辆个数为0的展示信息
            myVehicle.setText("我的车辆");
            myVehicleText.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 绑定控件的点击事件
     */
    private void bindClickListeners() {
        //消息，两秒内不能重复点击
        getPresenter().addDisposable(RxView.clicks(mes).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getActivity(), MessagesActivity.class);
            startActivity(intent);
        }));
        // 认证
        getPresenter().addDisposable(RxView.clicks(myAuthenticate).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> infoManager.requestPermission((Activity) context)));
        // 我的车辆
        getPresenter().addDisposable(RxView.clicks(myVehicle).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getBaseActivity(), VehicleActivity.class);
            startActivity(intent);
        }));
        //我的钱包
        getPresenter().addDisposable(RxView.clicks(myWallet).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getBaseActivity(), WalletActivity.class);
            startActivity(intent);
        }));
        //我的二维码
        getPresenter().addDisposable(RxView.clicks(qrCode).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent userIntent = new Intent(getBaseActivity(), MyQR_CodeActivity.class);
            // Passes the name exactly as displayed, nickname or mobile fallback, so it reflects
            // the last bindUserInfo.
            userIntent.putExtra("name", tvName.getText().toString());
            startActivity(userIntent);
        }));
        //联系人
        getPresenter().addDisposable(RxView.clicks(contacts).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {

            Intent intent = new Intent(getBaseActivity(), ContactActivity.class);
            startActivity(intent);
        }));
        //我的名片
        getPresenter().addDisposable(RxView.clicks(businessCard).throttleFirst(2, TimeUnit.SECONDS).subscribe(o-> {
            try {
                // Uses whichever helper infoManager holds at click time: certified users open the
                // card screen, and the rest are sent to requestPermission with the fragment's
                // context as the Activity.
                infoManager.checkCertification(new CallStateHelper.CallStateListener() {
                    @Override
                    public void onCertified() {
                        startActivity(new Intent(getBaseActivity(), MyCardActivity.class));
                    }

                    @Override
                    public void onUncertified() {
                        infoManager.requestPermission((Activity) context);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        //我的油卡
        getPresenter().addDisposable(RxView.clicks(oilCard).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            try {
                // Same certification gate as the business card, leading to the oil-card screen
                // when certified.
                infoManager.checkCertification(new CallStateHelper.CallStateListener() {
                    @Override
                    public void onCertified() {// 已认证
                        startActivity(new Intent(getBaseActivity(), MyOilCardActivity.class));
                    }

                    @Override
                    public void onUncertified() {// 未认证
                        infoManager.requestPermission((Activity) context);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        //帮助
        getPresenter().addDisposable(RxView.clicks(tvHelp).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getBaseActivity(), HelpActivity.class);
            startActivity(intent);
        }));
        //设置
        getPresenter().addDisposable(RxView.clicks(setUp).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getBaseActivity(), StingActivity.class);
            startActivity(intent);
        }));
        //客服

        getPresenter().addDisposable(RxView.clicks(customerService).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            // Builds a dial intent from the customer-service number stored in string resources.
            startActivity(IntentUtils.dialIntent(getResources().getString(R.string.kefu_phone)));
        }));
    }

    /**
     * 刷新热点
     */
    private void refreshMessageBadge() {
        try {
            // Reads the newest stored TagHot row. If there is no row, the next line throws, and
            // the catch below leaves the badge as it was.
            TagHot tagHot = DataSupport.findLast(TagHot.class);
            // Whitespace is trimmed before parsing, so " 2 " counts as 2; a non-numeric message is
            // also caught below.
            int msgNum = Integer.parseInt(tagHot.getMessage().trim());
            // 如果消息大于0，显示红点
            if (msgNum > 0) {
                // A single-space text badge shows a mark without a count.
                mes.showTextBadge(" ");
            } else {// 否则关闭红点
                mes.hiddenBadge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
