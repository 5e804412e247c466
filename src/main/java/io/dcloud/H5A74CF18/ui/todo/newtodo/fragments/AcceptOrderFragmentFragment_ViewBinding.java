/*
 * Connects the fragment's two view fields to views in its inflated layout, and sets them back to
 * null when the fragment's view is torn down.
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

public class AcceptOrderFragmentFragment_ViewBinding implements Unbinder {
  private AcceptOrderFragmentFragment target;

  @UiThread
  public AcceptOrderFragmentFragment_ViewBinding(AcceptOrderFragmentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another class, so a layout change fails at bind time.
    target.todoAcceptOrderRv = Utils.findRequiredViewAsType(source, R.id.todo_accept_order_rv, "field 'todoAcceptOrderRv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptOrderFragmentFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so each instance can unbind
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todoAcceptOrderRv = null;
    target.srl = null;
  }
}
