/*
 * Binds PhoneContactActivity's four view fields from a root view and clears them again. The
 * constructor looks up each field's view by id and casts it to the field's type, with Butter
 * Knife's helper failing when a view is missing or has another type. unbind sets the same fields
 * to null and can succeed only once per binding.
 */
package io.dcloud.H5A74CF18.ui.my.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.contact.SideBarView;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class PhoneContactActivity_ViewBinding implements Unbinder {
  private PhoneContactActivity target;

  @UiThread
  public PhoneContactActivity_ViewBinding(PhoneContactActivity target, View source) {
    this.target = target;

    target.mMyTitle = Utils.findRequiredViewAsType(source, R.id.my_title, "field 'mMyTitle'", TitleColumn.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSidebarview = Utils.findRequiredViewAsType(source, R.id.sidebarview, "field 'mSidebarview'", SideBarView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneContactActivity target = this.target;
    if (target == null) {
      // A second unbind finds the target already cleared and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before the fields are cleared, so the binding no longer holds a
    // reference to the activity.
    this.target = null;

    target.mMyTitle = null;
    target.recyclerView = null;
    target.mSidebarview = null;
    target.mTip = null;
  }
}
