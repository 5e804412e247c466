/*
 * Generated ButterKnife binder for GetBackAccountForNumberActivity. When constructed, it fills the
 * activity's three TextView fields from source and points clicks on tv_left and btn_login at
 * target.onClick. unbind undoes this by nulling the fields and removing the listeners, and it can
 * be called just once.
 */
package io.dcloud.H5A74CF18.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;

public class GetBackAccountForNumberActivity_ViewBinding implements Unbinder {

  /**
   * unbind sets this to null, and that null value marks the bindings as already cleared.
   */
  private GetBackAccountForNumberActivity target;

  private View btnLoginView;

  private View tvLeftView;

  public GetBackAccountForNumberActivity_ViewBinding(final GetBackAccountForNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // tv_left serves as both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    GetBackAccountForNumberActivity target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.tvLeft = null;

    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
