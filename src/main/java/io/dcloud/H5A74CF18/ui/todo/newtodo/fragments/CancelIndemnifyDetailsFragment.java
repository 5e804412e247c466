/*
 * Fills a detail page from the WaybillDetailBean passed to its constructor: header text fields, a
 * single row of images, and a list of entries taken from the bean's own list. It loads nothing
 * itself; phone taps and a missing detail are reported to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the context to implement. onCreateView
 * runs in a fixed order: bind views, create both adapters, then attach listeners and show the
 * detail, because showDetail writes into the adapters and the bound views. Image taps in either
 * list open a preview through PictureHelper, which is released in onDestroy.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import io.dcloud.H5A74CF18.adapter.CancelIndemnifyDetailsAdapter;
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
 * The detail comes through a constructor argument, so the lint check is suppressed here; the system
 * recreates this fragment through the no-argument constructor, without the detail.
 */
@SuppressLint("ValidFragment")
public class CancelIndemnifyDetailsFragment extends BaseFragment<BasePresenter> {
    Unbinder unbinder;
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
    private CancelIndemnifyDetailsAdapter adapter;
    /**
     * Created with the fragment and released and set to null in onDestroy; previews use it only
     * from view callbacks.
     */
    private PictureHelper pictureHelper = new PictureHelper(new PictureSelectorImpl());
    private ImageAdapter imageAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * Set in onAttach and cleared in onDetach; dispatchEvent drops events while it is null.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Forwards events to the host: code 12580 carries a phone number and code 404 carries an error
     * message for a missing detail.
     */
    public void dispatchEvent(MessageEvent event) {
        if (null != listener) {
            listener.onEventDispatched(event);
        }
    }

    /**
     * Null after the no-argument constructor; initListeners then sends code 404 instead of calling
     * showDetail.
     */
    private WaybillDetailBean waybillDetail;

    public CancelIndemnifyDetailsFragment(WaybillDetailBean waybillDetail) {
        super();
        this.waybillDetail = waybillDetail;
    }

    public CancelIndemnifyDetailsFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException rather than at the first event.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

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
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second onDestroy from releasing the helper again.
        if (null != pictureHelper) {
            pictureHelper.release();
            pictureHelper = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_indemnify_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapters must exist before initListeners, which sets callbacks on them and may call
        // showDetail to fill them.
        initAdapters();
        initListeners();
        return view;
    }

    private void initAdapters() {
        adapter = new CancelIndemnifyDetailsAdapter(R.layout.adapter_cancel_indemnify_details);
        adapter.setNewData(new ArrayList<>());
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);
        waitingToAcceptOrdersRv.setLayoutManager(layoutManager);
        waitingToAcceptOrdersRv.setHasFixedSize(true);
        waitingToAcceptOrdersRv.setItemAnimator(new DefaultItemAnimator());
        waitingToAcceptOrdersRv.setAdapter(adapter);

        imageAdapter = new ImageAdapter(R.layout.layout_image_list);
        imageAdapter.setNewData(new ArrayList<>());
        // One span in horizontal orientation lays the images out in a single row that scrolls
        // sideways.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        imageRv.setLayoutManager(manager);
        imageRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider_white));
        imageRv.setHasFixedSize(true);
        imageRv.setItemAnimator(new DefaultItemAnimator());
        imageRv.setAdapter(imageAdapter);
    }

    private void initListeners() {
        // throttleFirst lets one phone tap through and drops further taps for the next 2 seconds;
        // for example, taps at 0 s, 1 s and 2.5 s send two events. The subscription is kept in the
        // presenter's disposables.
        getPresenter().addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(phone)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dispatchEvent(new MessageEvent(12580, waybillDetail.getWaybill().getEs_driver_contact_mobile()));
                }));
        imageAdapter.setCallBack((view, image, position) -> {
            // position indexes into the full header image list, so the preview opens on the tapped
            // image.
            pictureHelper.previewImages(this, position, imageAdapter.getData());
        });
        adapter.setPhoneClickListener((view, mobile, position) -> {
            dispatchEvent(new MessageEvent(12580, mobile));
        });
        adapter.setImagesClickListener((view, images, position) -> {
            // The images for an entry come from that entry, not from the header image list.
            pictureHelper.previewImages(this, position, images);
        });
        // Without a detail, the host gets code 404 with a message and the views keep their empty
        // state.
        if (null != waybillDetail)
            showDetail(waybillDetail);
        else
            dispatchEvent(new MessageEvent(404, "详情页加载异常，请重新打开页面！"));
    }

    private void showDetail(WaybillDetailBean waybillDetail) {
        WaybillDetailBean.WaybillBean detaiBean = waybillDetail.getWaybill();
        guarantee.setText(detaiBean.getWaybill_desc());
        // The description view is hidden when EmptyUtils.isEmpty2 reports the text empty, so no
        // blank line is shown.
        guarantee.setVisibility(EmptyUtils.isEmpty2(detaiBean.getWaybill_desc()) ? View.GONE : View.VISIBLE);
        // Prefers waybill_sn_cqt and falls back to waybill_sn when it is empty; for example, an
        // empty cqt and an sn of 123 show 123.
        String text = EmptyUtils.isEmpty2(detaiBean.getWaybill_sn_cqt()) ? detaiBean.getWaybill_sn() : detaiBean.getWaybill_sn_cqt();
        waybillNumber.setText(String.format("运单号：%1$s", text));
        // The price is inserted as given after a currency sign, without number formatting; a price
        // of 50 shows as ¥50.
        money.setText(String.format("¥%1$s", detaiBean.getWaybill_price()));
        cargoOwner.setText(detaiBean.getEs_driver());
        name.setText(detaiBean.getEs_driver_contact());
        imageAdapter.setNewData(detaiBean.getWaybill_img());
        remarks.setText(String.format("备注：%1$s", detaiBean.getRemarks()));
        // The list entries come from the bean's own list, separate from the waybill header fields
        // set above.
        adapter.setNewData(waybillDetail.getList());
    }


    /**
     * The host receives every event passed to dispatchEvent while the fragment is attached.
     */
    public interface OnFragmentInteractionListener {
        void onEventDispatched(MessageEvent messageEvent);
    }
}
