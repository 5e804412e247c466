/*
 * Connects OrderDetailForCompanyActivity to its inflated layout. The constructor looks up each
 * required view under source by id and stores it in the activity's field. It also attaches click
 * listeners that call the activity's phone, deposit and cargo handlers. The views that carry
 * listeners are kept in this object's own fields so that unbind can detach them later. The object
 * follows Butter Knife's Unbinder contract: bind once on the UI thread, then unbind once when the
 * activity's views go away.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class OrderDetailForCompanyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private OrderDetailForCompanyActivity target;

    /**
     * Held only so unbind can remove the click listener. viewHuoLayout has no matching activity
     * field because that view is bound for its click alone.
     */
    private View viewPhoneImage;
    private View viewDepositPrice;
    private View viewHuoLayout;

    @UiThread
    public OrderDetailForCompanyActivity_ViewBinding(final OrderDetailForCompanyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type. The quoted text names the field in that error message.
        target.myTitle = Utils.findRequiredViewAsType(source, R.id.my_title, "field 'myTitle'", TitleColumn.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
        target.arrive = Utils.findRequiredViewAsType(source, R.id.arrive, "field 'arrive'", TextView.class);
        target.loadDateHour = Utils.findRequiredViewAsType(source, R.id.load_date_hour, "field 'loadDateHour'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_image, "field 'phoneImage' and method 'OnClickPhone'");
        target.phoneImage = Utils.castView(view, R.id.phone_image, "field 'phoneImage'", ImageView.class);
        viewPhoneImage = view;
        // The anonymous listener captures target, so the view holds the activity until unbind
        // removes the listener. DebouncingOnClickListener drops repeat clicks that arrive before
        // the main thread's next frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickPhone();
            }
        });
        target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
        target.carriage = Utils.findRequiredViewAsType(source, R.id.carriage, "field 'carriage'", TextView.class);
        target.costType = Utils.findRequiredViewAsType(source, R.id.costType, "field 'costType'", TextView.class);
        target.gou1 = Utils.findRequiredViewAsType(source, R.id.gou1, "field 'gou1'", TextView.class);
        target.huoDan = Utils.findRequiredViewAsType(source, R.id.huoDan, "field 'huoDan'", TextView.class);
        target.gou2 = Utils.findRequiredViewAsType(source, R.id.gou2, "field 'gou2'", TextView.class);
        target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", TextView.class);
        target.vehicle = Utils.findRequiredViewAsType(source, R.id.vehicle, "field 'vehicle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.deposit_price_tv, "field 'depositPriceTv' and method 'OnClickBaoZhengjin'");
        target.depositPriceTv = Utils.castView(view, R.id.deposit_price_tv, "field 'depositPriceTv'", TextView.class);
        viewDepositPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBaoZhengjin();
            }
        });
        // Only a listener is attached here; OnClickHuo fires when the huoLayout region is tapped.
        view = Utils.findRequiredView(source, R.id.huoLayout, "method 'OnClickHuo'");
        viewHuoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickHuo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailForCompanyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before anything else, so a second unbind call hits the exception
            // above instead of clearing the views twice.
            this.target = null;
            target.myTitle = null;
            target.goodsType = null;
            target.status = null;
            target.start = null;
            target.arrive = null;
            target.loadDateHour = null;
            target.phoneImage = null;
            target.ownerName = null;
            target.carriage = null;
            target.costType = null;
            target.gou1 = null;
            target.huoDan = null;
            target.gou2 = null;
            target.driver = null;
            target.vehicle = null;
            target.depositPriceTv = null;
            // Listeners are removed before the references are dropped, since each listener still
            // points at the activity.
            viewPhoneImage.setOnClickListener(null);
            viewPhoneImage = null;
            viewDepositPrice.setOnClickListener(null);
            viewDepositPrice = null;
            viewHuoLayout.setOnClickListener(null);
            viewHuoLayout = null;
        }
    }
}
