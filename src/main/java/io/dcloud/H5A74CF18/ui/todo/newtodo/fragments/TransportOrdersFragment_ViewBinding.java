/*
 * Connects TransportOrdersFragment to its inflated layout: the constructor looks up each of the
 * nine annotated views by id and writes it into the fragment's package-visible fields, and unbind
 * sets them back to null. ButterKnife.bind in onCreateView creates this object and hands it back
 * as the Unbinder the fragment later calls from onDestroyView.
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

public class TransportOrdersFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and so also marks whether unbind has
     * already run.
     */
    private TransportOrdersFragment target;

    @UiThread
    public TransportOrdersFragment_ViewBinding(TransportOrdersFragment target, View source) {
        this.target = target;

        // The lookup throws with the quoted field name if the id is missing from the layout or the
        // view is of another type, so a layout change shows up at bind time.
        target.guarantee = Utils.findRequiredViewAsType(source, R.id.guarantee, "field 'guarantee'",
                TextView.class);
        target.waybillNumber = Utils.findRequiredViewAsType(source, R.id.waybill_number, "field 'waybillNumber'",
                TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'",
                ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'",
                TextView.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'",
                TextView.class);
        target.cargoOwner = Utils.findRequiredViewAsType(source, R.id.cargo_owner, "field 'cargoOwner'",
                TextView.class);
        target.waitingToAcceptOrdersRv = Utils.findRequiredViewAsType(source, R.id.waiting_to_accept_orders_rv,
                "field 'waitingToAcceptOrdersRv'", RecyclerView.class);
        target.imageRv = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageRv'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransportOrdersFragment target = this.target;
        // A second unbind throws rather than passing silently, so the fragment must unbind once
        // for each bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above catches any later call.
        this.target = null;

        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance lives on.
        target.guarantee = null;
        target.waybillNumber = null;
        target.phone = null;
        target.name = null;
        target.money = null;
        target.remarks = null;
        target.cargoOwner = null;
        target.waitingToAcceptOrdersRv = null;
        target.imageRv = null;
    }
}
