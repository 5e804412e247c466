/*
 * Connects WaitingToAcceptOrdersFragment to its inflated layout: the constructor finds each of the
 * eleven annotated views by id, including the deny and accept buttons, and stores it in the
 * fragment's package-visible fields, and unbind clears them again. ButterKnife.bind in
 * onCreateView creates this object, and the fragment calls unbind from onDestroyView, so the
 * fields point at views only while a view exists.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;

public class WaitingToAcceptOrdersFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which makes it the marker for whether
     * unbind has run.
     */
    private WaitingToAcceptOrdersFragment target;

    @UiThread
    public WaitingToAcceptOrdersFragment_ViewBinding(WaitingToAcceptOrdersFragment target, View source) {
        this.target = target;

        // The lookup throws with the quoted field name if the id is missing or the view has
        // another type, so a layout change shows up at bind time.
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'",
                TextView.class);
        target.waybillNumber = Utils.findRequiredViewAsType(source, R.id.waybill_number, "field 'waybillNumber'",
                TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'",
                TextView.class);
        target.cargoOwner = Utils.findRequiredViewAsType(source, R.id.cargo_owner, "field 'cargoOwner'",
                TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'",
                ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        target.guarantee = Utils.findRequiredViewAsType(source, R.id.guarantee, "field 'guarantee'",
                TextView.class);
        // The deny and accept views must exist, because initListeners subscribes to clicks on both
        // right after binding.
        target.deny = Utils.findRequiredViewAsType(source, R.id.deny, "field 'deny'",
                TextView.class);
        target.acceptOrder = Utils.findRequiredViewAsType(source, R.id.accept_order, "field 'acceptOrder'",
                TextView.class);
        target.waitingToAcceptOrdersRv = Utils.findRequiredViewAsType(source, R.id.waiting_to_accept_orders_rv,
                "field 'waitingToAcceptOrdersRv'", RecyclerView.class);
        target.imageRv = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageRv'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaitingToAcceptOrdersFragment target = this.target;
        // A second unbind throws, so the fragment must unbind exactly once for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above catches any later call.
        this.target = null;

        // Dropping these references lets the old view hierarchy be collected while the fragment
        // keeps its waybill and params.
        target.remarks = null;
        target.waybillNumber = null;
        target.money = null;
        target.cargoOwner = null;
        target.phone = null;
        target.name = null;
        target.guarantee = null;
        target.deny = null;
        target.acceptOrder = null;
        target.waitingToAcceptOrdersRv = null;
        target.imageRv = null;
    }
}
