/*
 * Binds the views of a SupplyActivity layout to the activity's fields and clears them again. The
 * constructor looks up each view in source by resource id and assigns it to the matching field.
 * unbind nulls the same fields so the activity stops holding the views, and it may run only once
 * per binding. Both calls belong on the UI thread, and the constructor must come before unbind.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class SupplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private SupplyActivity target;

  @UiThread
  public SupplyActivity_ViewBinding(SupplyActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent from source or the view is
    // not of the given class, and the quoted description names the field in that error. A layout
    // missing any of these ids therefore fails here rather than later.
    target.supplyTitleActivity = Utils.findRequiredViewAsType(source, R.id.supply_title_activity, "field 'supplyTitleActivity'", TitleColumn.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
    target.iconStart = Utils.findRequiredViewAsType(source, R.id.icon_start, "field 'iconStart'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.iconArrive = Utils.findRequiredViewAsType(source, R.id.icon_arrive, "field 'iconArrive'", TextView.class);
    target.tvArrive = Utils.findRequiredViewAsType(source, R.id.tv_arrive, "field 'tvArrive'", TextView.class);
    target.tvArriveAddress = Utils.findRequiredViewAsType(source, R.id.tv_arrive_address, "field 'tvArriveAddress'", TextView.class);
    target.tvMile = Utils.findRequiredViewAsType(source, R.id.tv_mile, "field 'tvMile'", TextView.class);
    target.tvLoadTime = Utils.findRequiredViewAsType(source, R.id.tv_load_time, "field 'tvLoadTime'", TextView.class);
    target.goodsIcon = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIcon'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsWeight = Utils.findRequiredViewAsType(source, R.id.tv_goods_weight, "field 'tvGoodsWeight'", TextView.class);
    target.tvGoodsVolume = Utils.findRequiredViewAsType(source, R.id.tv_goods_volume, "field 'tvGoodsVolume'", TextView.class);
    target.tvGoodsDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'tvGoodsDesc'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", LinearLayout.class);
    target.images = Utils.findRequiredViewAsType(source, R.id.images, "field 'images'", RecyclerView.class);
    target.carIcon = Utils.findRequiredViewAsType(source, R.id.car_icon, "field 'carIcon'", TextView.class);
    target.findCarType = Utils.findRequiredViewAsType(source, R.id.find_car_type, "field 'findCarType'", TextView.class);
    // Only this field uses findRequiredView, so it is bound as a plain View with no class check.
    target.findCarTypeLine = Utils.findRequiredView(source, R.id.find_car_type_line, "field 'findCarTypeLine'");
    target.carPool = Utils.findRequiredViewAsType(source, R.id.car_pool, "field 'carPool'", TextView.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", TextView.class);
    // The owner's picture is bound as a GlideImageView from the glideimageview library, not a
    // plain ImageView.
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", GlideImageView.class);
    target.tvOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tvOwnerName'", TextView.class);
    target.tvCertP = Utils.findRequiredViewAsType(source, R.id.tv_cert_p, "field 'tvCertP'", TextView.class);
    target.tvCertC = Utils.findRequiredViewAsType(source, R.id.tv_cert_c, "field 'tvCertC'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", RelativeLayout.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    // This field is bound as a RelativeLayout, so the activity must declare it with a type that
    // accepts one.
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before nulling the fields means a second call
    // hits the null check and throws instead of silently doing nothing.
    SupplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added there needs a matching
    // line here, or the activity keeps that view after unbind.
    target.supplyTitleActivity = null;
    target.tvSendTime = null;
    target.iconStart = null;
    target.tvStart = null;
    target.tvStartAddress = null;
    target.iconArrive = null;
    target.tvArrive = null;
    target.tvArriveAddress = null;
    target.tvMile = null;
    target.tvLoadTime = null;
    target.goodsIcon = null;
    target.tvGoodsName = null;
    target.tvGoodsWeight = null;
    target.tvGoodsVolume = null;
    target.tvGoodsDesc = null;
    target.note = null;
    target.images = null;
    target.carIcon = null;
    target.findCarType = null;
    target.findCarTypeLine = null;
    target.carPool = null;
    target.invoice = null;
    target.ivPicture = null;
    target.tvOwnerName = null;
    target.tvCertP = null;
    target.tvCertC = null;
    target.userInfo = null;
    target.tvOrderId = null;
    target.tvContactPhone = null;
  }
}
