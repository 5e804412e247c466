/*
 * ButterKnife binder for TransportFragment. The constructor stores the list and refresh layout
 * found in the inflated view, and unbind sets both fields back to null.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;

public class TransportFragment_ViewBinding implements Unbinder {
  private TransportFragment target;

  @UiThread
  public TransportFragment_ViewBinding(TransportFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from fragment_transport or the view has a different
    // type.
    target.todoTransportRv = Utils.findRequiredViewAsType(source, R.id.todo_transport_rv, "field 'todoTransportRv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportFragment target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todoTransportRv = null;
    target.srl = null;
  }
}
