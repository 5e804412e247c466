/*
 * Binds the nine view fields of CancelIndemnifyDetailsFragment to their ids in the inflated layout
 * and sets them back to null on unbind. The fragment's view fields are therefore valid only
 * between its onCreateView and onDestroyView.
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

public class CancelIndemnifyDetailsFragment_ViewBinding implements Unbinder {
  private CancelIndemnifyDetailsFragment target;

  @UiThread
  public CancelIndemnifyDetailsFragment_ViewBinding(CancelIndemnifyDetailsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // class; note that the image row is bound from id image to the field imageRv.
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.guarantee = Utils.findRequiredViewAsType(source, R.id.guarantee, "field 'guarantee'", TextView.class);
    target.waybillNumber = Utils.findRequiredViewAsType(source, R.id.waybill_number, "field 'waybillNumber'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.cargoOwner = Utils.findRequiredViewAsType(source, R.id.cargo_owner, "field 'cargoOwner'", TextView.class);
    target.waitingToAcceptOrdersRv = Utils.findRequiredViewAsType(source, R.id.waiting_to_accept_orders_rv, "field 'waitingToAcceptOrdersRv'", RecyclerView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelIndemnifyDetailsFragment target = this.target;
    // Calling unbind twice throws; target is cleared before the fields, so the instance cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, code that touches the fields, such as showDetail, must not run until
    // the next bind.
    target.remarks = null;
    target.phone = null;
    target.name = null;
    target.guarantee = null;
    target.waybillNumber = null;
    target.money = null;
    target.cargoOwner = null;
    target.waitingToAcceptOrdersRv = null;
    target.imageRv = null;
  }
}
