/*
 * Connects SmartMatchFragment to its layout: the constructor finds the title, tab bar and pager by
 * id, each required and cast to its type, and unbind clears the three fields again.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class SmartMatchFragment_ViewBinding implements Unbinder {
  private SmartMatchFragment target;

  @UiThread
  public SmartMatchFragment_ViewBinding(SmartMatchFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.SmartMatchTitle, "field 'title'", TitleColumn.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.SmartMatchTab, "field 'tab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.SmartMatchViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartMatchFragment target = this.target;
    // Throws if unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tab = null;
    target.viewPager = null;
  }
}
