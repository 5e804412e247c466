/*
 * Connects OrderDetailForPersonalActivity to its inflated layout. The constructor finds each
 * required view under source by id and writes it into the matching activity field. It then wires
 * phone_image and deposit_price_tv to one shared handler, onViewClicked, which receives the
 * clicked view and switches on its id. Those two views are also kept here so unbind can remove
 * their listeners. Binding runs on the UI thread against an existing layout, and unbind may be
 * called only once.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class OrderDetailForPersonalActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already released.
     */
    private OrderDetailForPersonalActivity target;

    /**
     * Kept only so unbind can detach the listeners, which capture the activity.
     */
    private View viewPhoneImage;
    private View viewDepositPrice;

    @UiThread
    public OrderDetailForPersonalActivity_ViewBinding(final OrderDetailForPersonalActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing from source or the view has another type, with
        // the quoted field name in the message. Every bound field is therefore non-null once the
        // constructor returns.
        target.myTitle = Utils.findRequiredViewAsType(source, R.id.my_title, "field 'myTitle'", TitleColumn.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.icStar = Utils.findRequiredViewAsType(source, R.id.ic_star, "field 'icStar'", ImageView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
        target.icArrive = Utils.findRequiredViewAsType(source, R.id.ic_arrive, "field 'icArrive'", ImageView.class);
        target.arrive = Utils.findRequiredViewAsType(source, R.id.arrive, "field 'arrive'", TextView.class);
        target.icTime = Utils.findRequiredViewAsType(source, R.id.ic_time, "field 'icTime'", ImageView.class);
        target.loadDateHour = Utils.findRequiredViewAsType(source, R.id.load_date_hour, "field 'loadDateHour'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_image, "field 'phoneImage' and method 'onViewClicked'");
        target.phoneImage = Utils.castView(view, R.id.phone_image, "field 'phoneImage'", ImageView.class);
        viewPhoneImage = view;
        // Passes the clicked view p0 on, since onViewClicked tells its two sources apart by id.
        // The debouncing listener drops repeat clicks that arrive before the main thread's next
        // frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
        target.carriage = Utils.findRequiredViewAsType(source, R.id.carriage, "field 'carriage'", TextView.class);
        target.costType = Utils.findRequiredViewAsType(source, R.id.costType, "field 'costType'", TextView.class);
        target.gou1 = Utils.findRequiredViewAsType(source, R.id.gou1, "field 'gou1'", TextView.class);
        target.huoDan = Utils.findRequiredViewAsType(source, R.id.huoDan, "field 'huoDan'", TextView.class);
        target.gou2 = Utils.findRequiredViewAsType(source, R.id.gou2, "field 'gou2'", TextView.class);
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", TextView.class);
        target.driverTitle = Utils.findRequiredViewAsType(source, R.id.driver_title, "field 'driverTitle'", TextView.class);
        target.vehicleTitle = Utils.findRequiredViewAsType(source, R.id.vehicle_title, "field 'vehicleTitle'", TextView.class);
        target.vehicle = Utils.findRequiredViewAsType(source, R.id.vehicle, "field 'vehicle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.deposit_price_tv, "field 'depositPriceTv' and method 'onViewClicked'");
        target.depositPriceTv = Utils.castView(view, R.id.deposit_price_tv, "field 'depositPriceTv'", TextView.class);
        viewDepositPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.orderStateDesc = Utils.findRequiredViewAsType(source, R.id.order_state_desc, "field 'orderStateDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailForPersonalActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled first, so a repeated unbind reaches the exception rather than
            // clearing the fields again.
            this.target = null;
            target.myTitle = null;
            target.goodsType = null;
            target.status = null;
            target.icStar = null;
            target.start = null;
            target.icArrive = null;
            target.arrive = null;
            target.icTime = null;
            target.loadDateHour = null;
            target.phoneImage = null;
            target.ownerName = null;
            target.carriage = null;
            target.costType = null;
            target.gou1 = null;
            target.huoDan = null;
            target.gou2 = null;
            target.driver = null;
            target.driverTitle = null;
            target.vehicleTitle = null;
            target.vehicle = null;
            target.depositPriceTv = null;
            target.orderStateDesc = null;
            // Listeners are removed before the references are dropped, so the views stop holding
            // the activity through them.
            viewPhoneImage.setOnClickListener(null);
            viewPhoneImage = null;
            viewDepositPrice.setOnClickListener(null);
            viewDepositPrice = null;
        }
    }
}
