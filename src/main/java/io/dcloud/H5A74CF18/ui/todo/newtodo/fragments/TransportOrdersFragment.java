/*
 * Shows one waybill that is waiting for transport: the WaybillDetailBean given to the constructor
 * fills the header text views, a horizontal image strip and a non-scrolling list of route nodes
 * each time the view is created. onCreateView binds the views with ButterKnife, builds both
 * adapters with empty lists, registers the listeners and only then calls showWaybill, so the
 * adapters must exist before any data arrives. Phone taps, from the header icon or from a node
 * row, are passed as MessageEvent objects to the hosting activity, which onAttach requires to
 * implement OnFragmentInteractionListener. A node's button opens MakeBillActivity with the waybill
 * and node details as string extras.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import io.dcloud.H5A74CF18.adapter.TransportOrdersAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.MakeBillActivity;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The lint check is silenced because the class keeps a constructor with an argument; when Android
 * recreates the fragment it calls the no-argument constructor, so the waybill is then null.
 */
@SuppressLint("ValidFragment")
/**
 * 待运输
 */
public class TransportOrdersFragment extends BaseFragment<BasePresenter> {

    /**
     * Set in onCreateView and released in onDestroyView; the binding throws if unbind is called a
     * second time.
     */
    Unbinder binding;//ButterKnife管理者

    @BindView(R.id.guarantee)
    TextView guarantee;//保证金
    @BindView(R.id.waybill_number)
    TextView waybillNumber;//运单号
    @BindView(R.id.phone)
    ImageView phone;//司机电话
    @BindView(R.id.name)
    TextView name;//司机名字
    @BindView(R.id.money)
    TextView money;//指导价
    @BindView(R.id.remarks)
    TextView remarks;//备注
    @BindView(R.id.cargo_owner)
    TextView cargoOwner;//货主单位
    @BindView(R.id.waiting_to_accept_orders_rv)
    RecyclerView waitingToAcceptOrdersRv;//节点與装货信息列表
    @BindView(R.id.image)
    RecyclerView imageRv;//图片列表

    /**
     * Non-null only between onAttach and onDetach; forwardMessage drops events outside that
     * window.
     */
    private OnFragmentInteractionListener listener;//通知总页面处理回调接口
    /**
     * Belongs to the fragment instance rather than to its view, so it survives view rebuilds and
     * is released only in onDestroy.
     */
    private PictureHelper pictureHelper = new PictureHelper(new PictureSelectorImpl());//图片选择帮助类实例

    private TransportOrdersAdapter orderAdapter;//运单各节点与装货信息列表适配器
    private ImageAdapter imageAdapter;//图片列表适配器
    /**
     * Kept until onDestroy, so a view recreated from the back stack shows it again.
     */
    private WaybillDetailBean waybill;//传过来的运单
    /**
     * 有参构造函数 刚开始跳入
     *
     * @param waybill 运单
     */
    public TransportOrdersFragment(WaybillDetailBean waybill) {
        this.waybill = waybill;
    }

    /**
     * Used when the system recreates the fragment; the waybill is then null and the 404 message is
     * reported.
     */
    public TransportOrdersFragment() {
    }


    @Override
    protected BasePresenter createPresenter() {
        // A plain presenter; in this fragment it only holds the click subscriptions added in
        // initListeners.
        return new BasePresenter<>();
    }

    /**
     * 通知总页面处理
     *
     * @param event 消息实体
     */
    public void forwardMessage(MessageEvent event) {
        // While detached nothing is delivered, so a throttled click arriving after onDetach is
        // lost rather than causing a crash.
        if (listener != null)
            listener.onMessage(event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that cannot receive events fails as soon as it attaches, instead of at the first
        // tap.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a repeated onDestroy harmless.
        if (pictureHelper != null) {
            pictureHelper.release();
            pictureHelper = null;
        }
        // Dropped with the fragment; its views may be rebuilt until then.
        if (waybill != null) waybill = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared here while the adapters, helper and waybill stay on the fragment, so
        // the next onCreateView can build and fill a new view.
        binding.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport_orders, container, false);
        // Must run before initRecyclerViews and initListeners, which use the bound views.
        binding = ButterKnife.bind(this, view);
        // Creates the adapters that initListeners then attaches callbacks to and that showWaybill
        // fills.
        initRecyclerViews();
        initListeners();
        return view;
    }

    /**
     * 初始化RecyclerViews
     */
    private void initRecyclerViews() {
        /*1.待运输订单流程列表*/
        orderAdapter = new TransportOrdersAdapter(R.layout.adapter_transport_orders);
        // An empty list gives the RecyclerView valid data until showWaybill replaces it; it stays
        // empty if the waybill is missing.
        orderAdapter.setNewData(new ArrayList<>());//初始化 初始化RecyclerView适配器数据

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());//实例化线性管理者
        linearLayoutManager.setScrollEnabled(false);
        waitingToAcceptOrdersRv.setLayoutManager(linearLayoutManager);//给RecyclerView配置管理者
        waitingToAcceptOrdersRv.setHasFixedSize(true);//设置RecyclerView 尺寸不变
        waitingToAcceptOrdersRv.setItemAnimator(new DefaultItemAnimator());//设置RecyclerView 动画
        waitingToAcceptOrdersRv.setAdapter(orderAdapter);//给RecyclerView设置适配器

        /*2.图片列表*/
        imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        imageAdapter.setNewData(new ArrayList<>());//初始化 初始化RecyclerView适配器数据

        // One span in horizontal orientation lays the images out as a single row that scrolls
        // sideways.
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
                forwardMessage(new MessageEvent(12580, waybill.getWaybill().getEs_driver_contact_mobile()))));
        /*图片列表点击*/
        imageAdapter.setCallBack((view, data, position) ->
                pictureHelper.previewImages(this, position, imageAdapter.getData()));
        /*联系电话点击*/
        orderAdapter.setOnPhoneClickListener((view, data, position) ->
                forwardMessage(new MessageEvent(12580, data)));
        /*各节点图片点击*/
        orderAdapter.setOnImagesClickListener((view, data, pos) ->
                pictureHelper.previewImages(this, pos, data));
        /*按钮点击*/
        orderAdapter.setOnButtonClickListener((view, bean, position) -> {
            //去提单
            Intent mIntent = new Intent(getBaseActivity(), MakeBillActivity.class);

            // The number sent is always waybill_sn, even when the header shows waybill_sn_cqt
            // instead.
            mIntent.putExtra("waybill_sn", waybill.getWaybill().getWaybill_sn());//运单号
            mIntent.putExtra("Waybill_desc", waybill.getWaybill().getWaybill_desc());//运单详情
            // Node id and type are sent as strings, so a site id of 7 arrives as "7".
            mIntent.putExtra("site_id", String.valueOf(bean.getSite_id()));//节点id
            mIntent.putExtra("type", String.valueOf(bean.getType()));//状态

            getBaseActivity().startActivity(mIntent);
        });

        //获取加载数据
        if (waybill != null) {
            // Runs on every view creation, so a view rebuilt from the back stack is filled again
            // from the kept waybill.
            showWaybill(waybill);
        } else {
            // With no waybill the views keep their layout defaults and the lists stay empty; the
            // host gets code 404 with a message asking the user to reopen the page.
            forwardMessage(new MessageEvent(404, "详情页加载异常，请重新打开页面！"));
        }
    }

    /**
     * 展示运单
     *
     * @param data 运单
     */
    private void showWaybill(WaybillDetailBean data) {
        WaybillDetailBean.WaybillBean waybillBean = data.getWaybill();//运单基本信息
        guarantee.setText(waybillBean.getWaybill_desc());//展示保证金
        // The guarantee line is shown only when the description is not empty.
        guarantee.setVisibility(EmptyUtils.isEmpty2(waybillBean.getWaybill_desc()) ? View.GONE : View.VISIBLE);//对保证金存在情况判断
        // Prefers waybill_sn_cqt and falls back to waybill_sn when it is empty; with sn "A1" and
        // an empty cqt the text reads 运单号：A1.
        waybillNumber.setText(String.format("运单号：%1$s",
                EmptyUtils.isEmpty2(waybillBean.getWaybill_sn_cqt()) ? waybillBean.getWaybill_sn() : waybillBean.getWaybill_sn_cqt()));//运单号
        // The price string is placed after the ¥ sign as it is, with no number formatting; "1200"
        // shows as ¥1200.
        money.setText(String.format("¥%1$s", waybillBean.getWaybill_price()));//指导价
        cargoOwner.setText(waybillBean.getEs_driver());//车主
        name.setText(waybillBean.getEs_driver_contact());//车主联系人

        // The image click handler previews from imageAdapter.getData(), so previews always match
        // this list.
        imageAdapter.setNewData(waybillBean.getWaybill_img());//为图片列表设置数据
        remarks.setText(String.format("备注：%1$s", waybillBean.getRemarks()));//运单备注信息


        // Replaces the empty node list set up in initRecyclerViews.
        orderAdapter.setNewData(data.getList());//为输送节点列表设置数据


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
