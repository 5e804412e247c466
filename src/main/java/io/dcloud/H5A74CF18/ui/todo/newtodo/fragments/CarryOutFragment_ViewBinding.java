/*
 * ButterKnife binder for CarryOutFragment. The constructor looks up the list and refresh layout in
 * the inflated view and stores them in the fragment, and unbind sets both fields back to null.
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

public class CarryOutFragment_ViewBinding implements Unbinder {
  private CarryOutFragment target;

  @UiThread
  public CarryOutFragment_ViewBinding(CarryOutFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the layout or the view has a different type.
    target.todoAcceptOrderRv = Utils.findRequiredViewAsType(source, R.id.todo_accept_order_rv, "field 'todoAcceptOrderRv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarryOutFragment target = this.target;
    // A second unbind throws, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todoAcceptOrderRv = null;
    target.srl = null;
  }
}
