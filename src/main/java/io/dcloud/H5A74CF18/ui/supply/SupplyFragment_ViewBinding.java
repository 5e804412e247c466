/*
 * Binds the nine @BindView fields of SupplyFragment to views in its layout and clears them on
 * unbind. ButterKnife.bind in SupplyFragment finds this class by its name and returns it as the
 * Unbinder.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class SupplyFragment_ViewBinding implements Unbinder {
  private SupplyFragment target;

  @UiThread
  public SupplyFragment_ViewBinding(SupplyFragment target, View source) {
    this.target = target;

    // A missing id or wrong view class throws IllegalStateException naming the quoted field, so
    // the fragment layout must contain all nine ids.
    target.supplyTitle = Utils.findRequiredViewAsType(source, R.id.supply_title, "field 'supplyTitle'", TitleColumn.class);
    target.rbStart = Utils.findRequiredViewAsType(source, R.id.rb_start, "field 'rbStart'", RadioButton.class);
    target.rbArrive = Utils.findRequiredViewAsType(source, R.id.rb_arrive, "field 'rbArrive'", RadioButton.class);
    target.rbDemand = Utils.findRequiredViewAsType(source, R.id.rb_demand, "field 'rbDemand'", RadioButton.class);
    target.rbTime = Utils.findRequiredViewAsType(source, R.id.rb_time, "field 'rbTime'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.supplyRv = Utils.findRequiredViewAsType(source, R.id.supply_rv, "field 'supplyRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplyFragment target = this.target;
    // A second unbind finds target already null and throws; the fragment calls this from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment
    // instance lives on; the fragment must not touch these views after this.
    target.supplyTitle = null;
    target.rbStart = null;
    target.rbArrive = null;
    target.rbDemand = null;
    target.rbTime = null;
    target.rg = null;
    target.supplyRv = null;
    target.refreshLayout = null;
    target.mBanner = null;
  }
}
