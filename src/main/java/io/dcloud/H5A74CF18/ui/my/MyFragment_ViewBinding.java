/*
 * Connects MyFragment's view fields to the views of its inflated layout, and clears them again.
 * The constructor looks up each id in the given root view and assigns the view, cast to the
 * field's type, straight into the fragment's package-visible fields. unbind sets those same fields
 * to null. An instance serves one fragment and can be unbound once.
 */
package io.dcloud.H5A74CF18.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.badge.BGABadgeTextView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so a layout mismatch fails at bind time instead of
    // leaving a null field.
    target.mes = Utils.findRequiredViewAsType(source, R.id.mes, "field 'mes'", BGABadgeTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", GlideImageView.class);
    target.myAuthenticate = Utils.findRequiredViewAsType(source, R.id.my_authenticate, "field 'myAuthenticate'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.myVehicle = Utils.findRequiredViewAsType(source, R.id.my_vehicle, "field 'myVehicle'", TextView.class);
    target.myWallet = Utils.findRequiredViewAsType(source, R.id.my_wallet, "field 'myWallet'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", TextView.class);
    target.contacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'contacts'", TextView.class);
    target.businessCard = Utils.findRequiredViewAsType(source, R.id.business_card, "field 'businessCard'", TextView.class);
    target.oilCard = Utils.findRequiredViewAsType(source, R.id.oil_card, "field 'oilCard'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.setUp = Utils.findRequiredViewAsType(source, R.id.set_up, "field 'setUp'", TextView.class);
    target.customerService = Utils.findRequiredViewAsType(source, R.id.customer_service, "field 'customerService'", RelativeLayout.class);
    target.scrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView2'", LinearLayout.class);
    target.myVehicleText = Utils.findRequiredViewAsType(source, R.id.my_vehicle_text, "field 'myVehicleText'", TextView.class);
    target.tv_cert_personal = Utils.findRequiredViewAsType(source, R.id.tv_cert_p, "field 'tv_cert_personal'", TextView.class);
    target.tv_cert_company = Utils.findRequiredViewAsType(source, R.id.tv_cert_c, "field 'tv_cert_company'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the fragment even while the
    // fields are being reset.
    this.target = null;

    target.mes = null;
    target.tvName = null;
    target.ivHeadPortrait = null;
    target.myAuthenticate = null;
    target.tv_status = null;
    target.myVehicle = null;
    target.myWallet = null;
    target.qrCode = null;
    target.contacts = null;
    target.businessCard = null;
    target.oilCard = null;
    target.tvHelp = null;
    target.setUp = null;
    target.customerService = null;
    target.scrollView2 = null;
    target.myVehicleText = null;
    target.tv_cert_personal = null;
    target.tv_cert_company = null;
  }
}
