/*
 * Generated ButterKnife binder for GetBackAccountActivity. The constructor finds each view in
 * source, writes it into the activity's fields and hooks clicks to target.onClick. unbind clears
 * those fields and listeners, and it may run only once after construction.
 */
package io.dcloud.H5A74CF18.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;

public class GetBackAccountActivity_ViewBinding implements Unbinder {
  private GetBackAccountActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them.
   */
  private View btnLoginView;

  private View tvLeftView;

  public GetBackAccountActivity_ViewBinding(final GetBackAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_title is absent from source or is not a TextView, naming the field in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_login has no field in the activity, only a click handler, so it is never cast.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetBackAccountActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.tvLeft = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
