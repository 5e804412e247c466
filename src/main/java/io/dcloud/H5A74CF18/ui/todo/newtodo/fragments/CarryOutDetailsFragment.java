/*
 * Shows the details of one waybill: header text fields, a horizontal strip of waybill images, and
 * a list built from the waybill's entries. The waybill comes in through the one-argument
 * constructor, and onCreateView binds the views, sets up both RecyclerViews, then wires the click
 * handlers and fills the views with showWaybill. If no waybill is present, a code 404 MessageEvent
 * is sent instead. Phone taps in the header or in list rows go to the host activity as code 12580
 * MessageEvents. The host must implement OnFragmentInteractionListener, which onAttach checks.
 * Image taps open a preview through PictureHelper, which onDestroy releases.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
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
import io.dcloud.H5A74CF18.adapter.CarryOutDetailsAdapter;
import io.dcloud.H5A74CF18.adapter.ImageAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The waybill arrives through a non-default constructor, so the lint check for fragments that need
 * a no-argument constructor is suppressed; a fragment recreated by the system comes through the
 * no-argument one and does not receive it.
 */
@SuppressLint("ValidFragment")
public class CarryOutDetailsFragment extends BaseFragment<BasePresenter> {


    /**
     * Views filled by ButterKnife.bind in onCreateView from fragment_carry_out_details; they are
     * null before that call and again after unbind in onDestroyView.
     */
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.guarantee)
    TextView guarantee;
    @BindView(R.id.waybill_number)
    TextView waybillNumber;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.cargo_owner)
    TextView cargoOwner;
    @BindView(R.id.waiting_to_accept_orders_rv)
    RecyclerView waitingToAcceptOrdersRv;
    @BindView(R.id.image)
    RecyclerView imageRv;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which sets every
     * bound view field back to null.
     */
    Unbinder unbinder;
    /**
     * Set only by the one-argument constructor and cleared in onDestroy; setupListeners reads it
     * to choose between showWaybill and the 404 event.
     */
    private WaybillDetailBean waybill;
    private CarryOutDetailsAdapter adapter;
    /**
     * The host activity, captured in onAttach and cleared in onDetach, so events sent outside that
     * window are dropped by notifyListener.
     */
    private OnFragmentInteractionListener listener;
    private ImageAdapter imageAdapter;
    /**
     * Created along with the fragment instance; onDestroy releases it and sets it to null, so
     * image previews only work before onDestroy.
     */
    private PictureHelper pictureHelper = new PictureHelper(new PictureSelectorImpl());

    public CarryOutDetailsFragment(WaybillDetailBean waybill) {
        this.waybill = waybill;
    }

    /**
     * Leaves waybill null, so a fragment built this way shows no details and sends the 404 event
     * when its view is created.
     */
    public CarryOutDetailsFragment() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * The null check makes events sent before attach or after detach disappear silently rather
     * than throw.
     */
    public void notifyListener(MessageEvent messageEvent) {
        if (listener != null)
            listener.onFragmentInteraction(messageEvent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails here with a RuntimeException, so
        // the fragment can only be added to activities that implement it.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so nothing that runs later may touch
        // them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and then nulling the helper means a repeated call does not release it twice.
        if (pictureHelper != null) {
            pictureHelper.release();
            pictureHelper = null;
        }

        if (waybill != null) {
            waybill = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_carry_out_details, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Must come before setupListeners, which registers callbacks on both adapters and may fill
        // them through showWaybill.
        setupRecyclerViews();
        setupListeners();
        return root;
    }


    private void setupRecyclerViews() {
        adapter = new CarryOutDetailsAdapter(R.layout.adapter_carry_out_details);
        // The adapter starts with an empty list and is replaced by waybillDetail.getList() in
        // showWaybill.
        adapter.setNewData(new ArrayList());
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);
        waitingToAcceptOrdersRv.setLayoutManager(layoutManager);
        waitingToAcceptOrdersRv.setHasFixedSize(true);
        waitingToAcceptOrdersRv.setItemAnimator(new DefaultItemAnimator());
        waitingToAcceptOrdersRv.setAdapter(adapter);

        imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        imageAdapter.setNewData(new ArrayList<>());
        // A grid with one span in horizontal orientation lays the images out in a single row, left
        // to right.
        imageRv.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        imageRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider_white));
        imageRv.setHasFixedSize(true);
        imageRv.setItemAnimator(new DefaultItemAnimator());
        imageRv.setAdapter(imageAdapter);
    }

    private void setupListeners() {
        // throttleFirst keeps only the first tap in each two-second window. The subscription is
        // added to the presenter's disposables, and the mobile number is read from the waybill at
        // tap time.
        getPresenter().addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(phone).throttleFirst(2L, TimeUnit.SECONDS).subscribe((v) -> {
            String phone = waybill.getWaybill().getEs_driver_contact_mobile();
            notifyListener(new MessageEvent(12580, phone));
        }));
        // The preview opens at the tapped position over the adapter's full image list.
        imageAdapter.setCallBack((view, object, position) -> {
            pictureHelper.previewImages(CarryOutDetailsFragment.this, position, imageAdapter.getData());
        });
        // Here object is the value the list adapter hands over for the tapped row, and it is
        // forwarded unchanged with code 12580.
        adapter.setOnPhoneClickListener((view, object, position) -> {
            notifyListener(new MessageEvent(12580, object));
        });

        // For list rows, object is passed as the image list to preview and position as the
        // starting image.
        adapter.setOnImageClickListener((view, object, position) -> {
            pictureHelper.previewImages(CarryOutDetailsFragment.this, position, object);
        });
        // This runs at the end of onCreateView, so the views are filled as soon as they exist, or
        // the host is told the page could not load.
        if (waybill != null)
            showWaybill(waybill);
        else
            notifyListener(new MessageEvent(404, "详情页加载异常，请重新打开页面！"));
    }

    /**
     * Copies fields of the inner WaybillBean onto the bound views, then replaces both adapters'
     * data. For example, if waybill_sn_cqt is empty according to EmptyUtils.isEmpty2, the number
     * line shows waybill_sn after the prefix; otherwise it shows waybill_sn_cqt.
     */
    private void showWaybill(WaybillDetailBean waybillDetail) {
        WaybillDetailBean.WaybillBean waybill = waybillDetail.getWaybill();
        guarantee.setText(waybill.getWaybill_desc());
        // The description line is hidden when isEmpty2 reports the description as empty, so the
        // layout leaves no gap for it.
        guarantee.setVisibility(EmptyUtils.isEmpty2(waybill.getWaybill_desc()) ? View.GONE : View.VISIBLE);
        waybillNumber.setText(String.format("运单号：%1$s", EmptyUtils.isEmpty2(waybill.getWaybill_sn_cqt())?waybill.getWaybill_sn():waybill.getWaybill_sn_cqt()));
        money.setText(String.format("¥%1$s", waybill.getWaybill_price()));
        cargoOwner.setText(waybill.getEs_driver());
        name.setText(waybill.getEs_driver_contact());
        imageAdapter.setNewData(waybill.getWaybill_img());
        remarks.setText(String.format("备注：%1$s", waybill.getRemarks()));
        adapter.setNewData(waybillDetail.getList());
    }

    /**
     * Contract for the host activity. It receives every MessageEvent this fragment raises, and the
     * code field tells them apart.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(MessageEvent messageEvent);
    }
}
