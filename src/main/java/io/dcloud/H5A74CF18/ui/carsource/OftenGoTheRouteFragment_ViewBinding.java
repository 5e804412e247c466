/*
 * Connects OftenGoTheRouteFragment to its layout: the constructor finds the route list, refresh
 * layout and add-route text by id, each required and cast to its type, and unbind sets all three
 * back to null.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;

public class OftenGoTheRouteFragment_ViewBinding implements Unbinder {
  private OftenGoTheRouteFragment target;

  @UiThread
  public OftenGoTheRouteFragment_ViewBinding(OftenGoTheRouteFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.addRoute = Utils.findRequiredViewAsType(source, R.id.add_route, "field 'addRoute'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OftenGoTheRouteFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.srl = null;
    target.addRoute = null;
  }
}
