/*
 * Binds CancelIndemnifyFragment's list and refresh layout to their ids, and clears both fields on
 * unbind.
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

public class CancelIndemnifyFragment_ViewBinding implements Unbinder {
  private CancelIndemnifyFragment target;

  @UiThread
  public CancelIndemnifyFragment_ViewBinding(CancelIndemnifyFragment target, View source) {
    this.target = target;

    // A missing or mistyped id throws at bind time, with the quoted field name in the message.
    target.todoCancelIndemnifyRv = Utils.findRequiredViewAsType(source, R.id.todo_cancel_indemnify_rv, "field 'todoCancelIndemnifyRv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelIndemnifyFragment target = this.target;
    // A second unbind throws; target is nulled first, so each instance can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todoCancelIndemnifyRv = null;
    target.srl = null;
  }
}
