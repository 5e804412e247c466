/*
 * Shows a waybill offered to the user and lets them accept or decline it. As on the transport
 * page, the WaybillDetailBean given to the constructor fills the header views, an image strip and
 * a non-scrolling node list each time the view is built; showWaybill also saves the waybill number
 * in params and the price and contact mobile in fields that the click handlers read later.
 * Declining asks for confirmation in a dialog and then calls submitStatus, which posts the number
 * and a status through ApiClient, shows a loading dialog, and on success posts an EventBus event
 * and finishes the activity. Accepting reads the newest locally stored QueryAuthentication record
 * and opens VerifiedActivity or GetBillActivity.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.decoration.RecycleViewDivider;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.ImageAdapter;
import io.dcloud.H5A74CF18.adapter.WaitingToAcceptOrdersAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.dialog.alert.ConfirmDialog;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.todo.newtodo.VerifiedActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * The lint check is silenced because of the constructor with an argument; on recreation Android
 * uses the no-argument constructor, so the waybill is then null.
 */
@SuppressLint("ValidFragment")
/**
 * 待接单
 */
public class WaitingToAcceptOrdersFragment extends BaseFragment<BasePresenter> {

    /**
     * Created in onCreateView and released in onDestroyView; the binding throws if unbind runs
     * twice.
     */
    Unbinder binding;//ButterKnife管理者

    @BindView(R.id.remarks)
    TextView remarks;//备注
    @BindView(R.id.waybill_number)
    TextView waybillNumber;//运单号
    @BindView(R.id.money)
    TextView money;//指导价
    @BindView(R.id.cargo_owner)
    TextView cargoOwner;//货主
    @BindView(R.id.phone)
    ImageView phone;//司机电话
    @BindView(R.id.name)
    TextView name;//司机名字
    @BindView(R.id.guarantee)
    TextView guarantee;//保证金
    @BindView(R.id.deny)
    TextView deny;//拒绝提单提示
    @BindView(R.id.accept_order)
    TextView acceptOrder;//提单
    @BindView(R.id.waiting_to_accept_orders_rv)
    RecyclerView waitingToAcceptOrdersRv;//节点與装货信息列表
    @BindView(R.id.image)
    RecyclerView imageRv;//图片列表

    /**
     * Set in onAttach and cleared in onDetach; forwardMessage sends nothing while it is null.
     */
    private OnFragmentInteractionListener listener;//通知总页面处理回调接口
    private PictureHelper pictureHelper = new PictureHelper(new PictureSelectorImpl());//图片选择帮助类实例

    private WaitingToAcceptOrdersAdapter orderAdapter;//运单各节点与装货信息列表适配器
    private ImageAdapter imageAdapter;//图片列表适配器

    private WaybillDetailBean waybill;//传过来的运单

    /**
     * In initRecyclerViews a local GridLayoutManager with the same name hides this field while the
     * image list is set up.
     */
    private MyLinearLayoutManager layoutManager;

    /**
     * Holds waybill_sn once showWaybill has run, and status after a submit; it lives on the
     * fragment, so it survives view rebuilds and is the source of the request body.
     */
    private Map<String, Object> params = new HashMap<>();//提单参数集合
    /**
     * Starts as an empty string, so a phone tap before showWaybill sends an empty number rather
     * than null.
     */
    private String driverMobile="";
    /**
     * The most recent decline confirmation; each deny tap replaces it, and onDestroy dismisses
     * whichever is current.
     */
    private ConfirmDialog dialog;
    /**
     * Values that submitStatus puts under status: 1 accepts and 2 declines, matching the loading
     * and success texts chosen there.
     */
    private final int acceptStatus=1,denyStatus=2;
    /**
     * 有参构造函数 刚开始跳入
     *
     * @param waybillDetaiBean 运单
     */
    public WaitingToAcceptOrdersFragment(WaybillDetailBean waybillDetaiBean) {
        waybill = waybillDetaiBean;
    }

    /**
     * Used when the system recreates the fragment; the waybill is then null and the 404 message is
     * reported.
     */
    public WaitingToAcceptOrdersFragment() {
    }


    @Override
    protected BasePresenter createPresenter() {
        // A plain presenter that holds the click and request subscriptions and builds the
        // encrypted request body.
        return new BasePresenter<>();
    }

    /**
     * 通知总页面处理
     */
    public void forwardMessage(MessageEvent event) {
        // Events are dropped while the fragment is detached.
        if (listener != null) listener.onMessage(event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that cannot receive events fails as soon as it attaches.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released while the waybill, params and adapters stay on the fragment for the
        // next onCreateView.
        binding.unbind();
    }

    @Override
    public void onDestroy() {
        // Here cleanup runs before the superclass onDestroy, the reverse of the order in the
        // transport fragment.
        if (pictureHelper != null) {
            pictureHelper.release();
            pictureHelper = null;
        }
        // Dismissed so a confirmation still on screen does not outlive the fragment.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The waybill is kept until here, so a rebuilt view shows it again.
        if (waybill != null) waybill = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiting_to_accept_orders, container, false);
        // Must run before initRecyclerViews and initListeners, which use the bound views.
        binding = ButterKnife.bind(this, view);
        initRecyclerViews();
        initListeners();
        return view;
    }

    /**
     * 初始化RecyclerViews
     */
    private void initRecyclerViews() {

        /*1.待接单订单流程列表*/
        orderAdapter = new WaitingToAcceptOrdersAdapter(R.layout.adapter_waiting_to_accept_orders);
        // An empty list keeps the RecyclerView valid until showWaybill replaces it, or for good if
        // the waybill is missing.
        orderAdapter.setNewData(new ArrayList<>());//初始化RecyclerView适配器数据

        layoutManager = new MyLinearLayoutManager(getContext());//实例化线性管理者
        layoutManager.setScrollEnabled(false);
        waitingToAcceptOrdersRv.setLayoutManager(layoutManager);//给RecyclerView配置管理者
        waitingToAcceptOrdersRv.setHasFixedSize(true);//设置RecyclerView 尺寸不变
        waitingToAcceptOrdersRv.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView 动画
        waitingToAcceptOrdersRv.setAdapter(orderAdapter);//给RecyclerView设置适配器

        /*2.图片列表*/
        imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        imageAdapter.setNewData(new ArrayList<>());//初始化RecyclerView适配器数据

        // One span in horizontal orientation gives a single sideways-scrolling row of images.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false);//实例化网格管理者
        imageRv.setLayoutManager(layoutManager);//给RecyclerView配置管理者
        imageRv.addItemDecoration(new RecycleViewDivider(
                getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider_white));
        imageRv.setHasFixedSize(true);//设置RecyclerView 尺寸不变
        imageRv.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView 动画
        imageRv.setAdapter(imageAdapter);//给RecyclerView设置适配器
    }

    /**
     * 初始化所需监听
     */
    private void initListeners() {
        /*拨打电话*/
        getPresenter().addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(phone).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o ->
                forwardMessage(new MessageEvent(12580, driverMobile))));
        /*图片列表点击*/
        imageAdapter.setCallBack((view, data, position) ->
                pictureHelper.previewImages(this, position, imageAdapter.getData()));

        /*拒绝提单*/
        getPresenter().addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(deny).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
            // A new dialog is built on each accepted tap; throttleFirst lets at most one tap
            // through per 2 seconds, so a double tap does not stack two dialogs.
            dialog = new ConfirmDialog(getBaseActivity());
            dialog.setBackgroundColor(Color.WHITE);
            dialog.setMessageColor(Color.BLACK);
            dialog.setTitleColor(Color.BLACK);
            dialog.setTitle("温馨提示");
            dialog.setMessage("是否确定取消运单？");
            // The lambda parameter named dialog hides the field; both buttons dismiss the dialog
            // they belong to, and only the positive one goes on to submit.
            dialog.setNegativeButton("取消", dialog -> dialog.dismiss()).setPositiveButton("确定", dialog -> {
                dialog.dismiss();
                // Sends status 2, so the loading text reads 正在拒绝订单...
                submitStatus(denyStatus);//拒绝提单
            }).show();
        }));

        /*接单*/
        getPresenter().addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(acceptOrder).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
            // Any exception while reading the record or building the intent, for example when no
            // waybill number has been stored, is printed and the tap has no further effect.
            try {
                // findLast returns the most recently saved row, so only the newest verification
                // result counts.
                QueryAuthentication qa = DataSupport.findLast(QueryAuthentication.class);//查询自己的认证情况
                // Only results 0 and 1 are handled; any other value falls through and the tap does
                // nothing.
                switch (qa.getResult()) {
                    case 0:
                        showToast("请先实名认证");
                        Intent intent = new Intent(getBaseActivity(), VerifiedActivity.class);
                        getBaseActivity().startActivity(intent);
                        break;
                    case 1:
                        Intent billIntent = new Intent(getBaseActivity(), GetBillActivity.class);
                        // Status goes as the string "1"; money is the raw price string saved by
                        // showWaybill and is null if the waybill was never shown.
                        billIntent.putExtra("status", "1");
                        billIntent.putExtra("waybill_sn", params.get("waybill_sn").toString());
                        billIntent.putExtra("money", price);
                        getBaseActivity().startActivity(billIntent);
                        // Finishing the host means the user does not come back to this offer from
                        // GetBillActivity.
                        getBaseActivity().finish();
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));


        //获取加载数据
        if (waybill != null) {
            // Runs on every view creation, so a rebuilt view is filled again and params, price and
            // driverMobile are set again.
            showWaybill(waybill);
        } else {
            // Without a waybill the host gets code 404 with a reopen message, and params stays
            // without a number, so a later decline also ends in 404.
            forwardMessage(new MessageEvent(404, "详情页加载异常，请重新打开页面！"));
        }
    }
        /**
         * Raw waybill_price string set by showWaybill and read by the accept handler.
         */
        private String price;
    /**
     * 展示运单
     *
     * @param waybillDetaiBean 运单
     */
    private void showWaybill(WaybillDetailBean waybillDetaiBean) {
        WaybillDetailBean.WaybillBean waybillBean = waybillDetaiBean.getWaybill();//运单基本信息
        guarantee.setText(waybillBean.getWaybill_desc());//展示保证金
        guarantee.setVisibility(EmptyUtils.isEmpty2(waybillBean.getWaybill_desc()) ? View.GONE : View.VISIBLE);//对保证金存在情况判断

        // Stored before any handler can read it; submitStatus and the accept handler both depend
        // on this key, and the real waybill_sn is stored even when the header shows
        // waybill_sn_cqt.
        params.put("waybill_sn", waybillBean.getWaybill_sn());//运单号
        // Prefers waybill_sn_cqt and falls back to waybill_sn when it is empty.
        waybillNumber.setText(String.format("运单号：%1$s",
                EmptyUtils.isEmpty2(waybillBean.getWaybill_sn_cqt()) ? waybillBean.getWaybill_sn() : waybillBean.getWaybill_sn_cqt()));//运单号
        // The price appears after ¥ as given; "1200" shows as ¥1200.
        money.setText(String.format("¥%1$s", waybillBean.getWaybill_price()));//指导价
        price = waybillBean.getWaybill_price();
        cargoOwner.setText(waybillBean.getEs_driver());//车主信息
        name.setText(waybillBean.getEs_driver_contact());//车主联系人
        // Read by the phone icon handler, which forwards it with code 12580.
        driverMobile = waybillBean.getEs_driver_contact_mobile();

        // The image click handler previews from imageAdapter.getData(), so previews match this
        // list.
        imageAdapter.setNewData(waybillBean.getWaybill_img());//为图片列表设置数据
        remarks.setText(String.format("备注：%1$s", waybillBean.getRemarks()));//运单备注信息


        orderAdapter.setNewData(waybillDetaiBean.getList());//为输送节点列表设置数据
    }

    /**
     * Names the same key that showWaybill and the accept handler write out as a literal string.
     */
    private final String waybillSnKey="waybill_sn";
    /**
     * 提交提单或拒单状态
     *
     * @param status 状态 ( 1 提单 ，2 拒单 )
     */
    private void submitStatus(int status) {
        // With no stored number the host gets code 404 with a reopen message and no request is
        // sent.
        if (params.get(waybillSnKey) == null)
            forwardMessage(new MessageEvent(404, "订单编号丢失，请重新打开页面！"));
        else {
            try {
                // Writes into the shared map, so after a decline params holds waybill_sn and
                // status 2 for any later request.
                params.put("status", status);
                //请求提单后返回结果，关闭并刷新。
                ApiClient.getInstance().createService().postData(ApiUrls.WAYBILL_STATUS, getPresenter().buildEncryptedBody(params)).compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        // Registered with the presenter together with the click subscriptions.
                        getPresenter().addDisposable(d);
                        String msg = "请稍等...";
                        // Chooses the loading text by status: 1 shows 正在接单..., 2 shows 正在拒绝订单...,
                        // any other value keeps 请稍等...
                        switch (status) {
                            case 1:
                                msg = "正在接单...";
                                break;
                            case 2:
                                msg = "正在拒绝订单...";
                                break;
                        }
                        getBaseActivity().showLoadingDialog(msg);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        super.onSuccess(data);
                        // The server's own msg is shown when it is not empty; otherwise a local
                        // text is chosen by status, so a decline with an empty msg shows 订单处理拒绝成功！
                        if (EmptyUtils.isEmpty2(data.getMsg())) {
                            String msg = "成功";
                            switch (status) {
                                case 1:
                                    msg = "接单成功!";
                                    break;
                                case 2:
                                    msg = "订单处理拒绝成功！";
                                    break;
                            }
                            getBaseActivity().showTip(true, msg);
                        } else {
                            getBaseActivity().showTip(true, data.getMsg());
                        }
                        // Posted on the default EventBus before the activity finishes, so any
                        // registered subscriber can react to code 61.
                        EventBus.getDefault().post(new MessageEvent(61));
                        getBaseActivity().finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getBaseActivity().dismissLoadingDialog();
                    }
                });
            } catch (Exception e) {
                // A failure while building or sending the request is only printed; no loading
                // dialog has been shown at that point.
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知总页面处理接口
     */
    public interface OnFragmentInteractionListener {

        /**
         * 通知总页面处理回调
         *
         * @param event 消息实体
         */
        void onMessage(MessageEvent event);
    }
}
