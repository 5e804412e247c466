/*
 * Fills the fragment's RecyclerView and refresh-layout fields from the inflated view and nulls
 * them again on unbind. The fragment gets this binding from ButterKnife.bind in onCreateView and
 * releases it in onDestroyView.
 */
package io.dcloud.H5A74CF18.ui.todo.ordinarytodo.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;

public class OrdinaryOrderListFragment_ViewBinding implements Unbinder {
  private OrdinaryOrderListFragment target;

  @UiThread
  public OrdinaryOrderListFragment_ViewBinding(OrdinaryOrderListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.rvOwo = Utils.findRequiredViewAsType(source, R.id.rv_owo, "field 'rvOwo'", RecyclerView.class);
    target.srlOwo = Utils.findRequiredViewAsType(source, R.id.srl_owo, "field 'srlOwo'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdinaryOrderListFragment target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOwo = null;
    target.srlOwo = null;
  }
}
