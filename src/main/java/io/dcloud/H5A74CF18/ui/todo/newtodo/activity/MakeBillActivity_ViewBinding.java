/*
 * Connects MakeBillActivity's fields to the views in its layout. Six photo views also get
 * debounced click listeners that call the activity's Photo methods. Those six views are kept in
 * fields of their own, so unbind can detach their listeners. unbind then clears every field it set
 * on the activity. It may run only once per binding.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;

/**
 * Binds MakeBillActivity's views; the photo slots call their click methods.
 */
public class MakeBillActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null once unbind has run, which is how a second unbind is
     * detected.
     */
    private MakeBillActivity target;
    /**
     * Kept only so unbind can remove the click listener it installed; the same holds for the other
     * five view fields.
     */
    private View view_image_a;
    private View view_image_b;
    private View view_image_c;
    private View view_image_d;
    private View view_image_hui_dan;
    private View view_image_show_ju;

    @UiThread
    public MakeBillActivity_ViewBinding(MakeBillActivity target) {
        // With no root given, views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MakeBillActivity_ViewBinding(final MakeBillActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_a, "field 'imageA' and method 'PhotoZheng'");
        target.imageA = Utils.castView(view, R.id.image_a, "field 'imageA'", GlideImageView.class);
        view_image_a = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread has handled the current one, so a fast double tap does not open
        // the photo flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoZheng(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_b, "field 'imageB' and method 'PhotoCe'");
        target.imageB = Utils.castView(view, R.id.image_b, "field 'imageB'", GlideImageView.class);
        view_image_b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoCe(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_c, "field 'imageC' and method 'PhotoBehind'");
        target.imageC = Utils.castView(view, R.id.image_c, "field 'imageC'", GlideImageView.class);
        view_image_c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoBehind(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_d, "field 'imageD' and method 'PhotoD'");
        target.imageD = Utils.castView(view, R.id.image_d, "field 'imageD'", GlideImageView.class);
        view_image_d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoD(p0);
            }
        });
        // These views get no listener, so findRequiredViewAsType finds and type-checks them in one
        // step.
        target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
        target.textImageA = Utils.findRequiredViewAsType(source, R.id.text_image_a, "field 'textImageA'", TextView.class);
        target.textB = Utils.findRequiredViewAsType(source, R.id.text_b, "field 'textB'", TextView.class);
        target.textC = Utils.findRequiredViewAsType(source, R.id.text_c, "field 'textC'", TextView.class);
        target.textD = Utils.findRequiredViewAsType(source, R.id.text_d, "field 'textD'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        // The two photo slots that follow are bound the same way as image_a to image_d: field,
        // kept view, debounced listener.
        view = Utils.findRequiredView(source, R.id.image_hui_dan, "field 'imageHuiDan' and method 'PhotoHuiDan'");
        target.imageHuiDan = Utils.castView(view, R.id.image_hui_dan, "field 'imageHuiDan'", GlideImageView.class);
        view_image_hui_dan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoHuiDan(p0);
            }
        });
        target.guarantee = Utils.findRequiredViewAsType(source, R.id.guarantee, "field 'guarantee'", TextView.class);
        target.textImage = Utils.findRequiredViewAsType(source, R.id.text_image, "field 'textImage'", TextView.class);
        // This slot's listener calls PhotoShouJu.
        view = Utils.findRequiredView(source, R.id.image_show_ju, "field 'imageShowJu' and method 'PhotoShouJu'");
        target.imageShowJu = Utils.castView(view, R.id.image_show_ju, "field 'imageShowJu'", GlideImageView.class);
        view_image_show_ju = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.PhotoShouJu(p0);
            }
        });
        target.textShowJu = Utils.findRequiredViewAsType(source, R.id.text_show_ju, "field 'textShowJu'", TextView.class);
        target.receiptCode = Utils.findRequiredViewAsType(source, R.id.receipt_code, "field 'receiptCode'", EditText.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
        target.aLayout = Utils.findRequiredViewAsType(source, R.id.a_layout, "field 'aLayout'", FrameLayout.class);
        target.bLayout = Utils.findRequiredViewAsType(source, R.id.b_layout, "field 'bLayout'", FrameLayout.class);
        target.cLayout = Utils.findRequiredViewAsType(source, R.id.c_layout, "field 'cLayout'", FrameLayout.class);
        target.dLayout = Utils.findRequiredViewAsType(source, R.id.d_layout, "field 'dLayout'", FrameLayout.class);
        target.showJuLayout = Utils.findRequiredViewAsType(source, R.id.show_ju_layout, "field 'showJuLayout'", FrameLayout.class);
        target.huiDanLayout = Utils.findRequiredViewAsType(source, R.id.hui_dan_layout, "field 'huiDanLayout'", FrameLayout.class);
        target.shiYiImage = Utils.findRequiredViewAsType(source, R.id.shi_yi, "field 'shiYiImage'", TextView.class);
        target.shiYiImage1 = Utils.findRequiredViewAsType(source, R.id.shi_yi1, "field 'shiYiImage1'", TextView.class);
        // Both layouts must be ConstraintLayouts in the layout file, or the cast check fails.
        target.songDaLayout = Utils.findRequiredViewAsType(source, R.id.songDaLayout, "field 'songDaLayout'", ConstraintLayout.class);
        target.tihuoLayout = Utils.findRequiredViewAsType(source, R.id.tihuo_layout, "field 'tihuoLayout'", ConstraintLayout.class);
        // These two GlideImageViews are only bound, with no click handling.
        target.huoDnaShiYi = Utils.findRequiredViewAsType(source, R.id.huoDnaShiYi, "field 'huoDnaShiYi'", GlideImageView.class);
        target.shouJuShiYi = Utils.findRequiredViewAsType(source, R.id.shouJuShiYi, "field 'shouJuShiYi'", GlideImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MakeBillActivity target = this.target;
        // A second unbind fails loudly instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped first, so its state shows it is unbound even
        // before the field clearing below.
        this.target = null;

        target.imageA = null;
        target.imageB = null;
        target.imageC = null;
        target.imageD = null;
        target.ok = null;
        target.location = null;
        target.back = null;
        target.textImageA = null;
        target.textB = null;
        target.textC = null;
        target.textD = null;
        target.title = null;
        target.remark = null;
        target.imageHuiDan = null;
        target.guarantee = null;
        target.textImage = null;
        target.imageShowJu = null;
        target.textShowJu = null;
        target.receiptCode = null;
        target.text = null;
        target.getCode = null;
        target.aLayout = null;
        target.bLayout = null;
        target.cLayout = null;
        target.dLayout = null;
        target.showJuLayout = null;
        target.huiDanLayout = null;
        target.shiYiImage = null;
        target.shiYiImage1 = null;
        target.songDaLayout = null;
        target.tihuoLayout = null;
        target.huoDnaShiYi = null;
        target.shouJuShiYi = null;

        // The anonymous listeners capture the activity, so detaching them keeps the views from
        // holding it after unbind.
        view_image_a.setOnClickListener(null);
        view_image_a = null;
        view_image_b.setOnClickListener(null);
        view_image_b = null;
        view_image_c.setOnClickListener(null);
        view_image_c = null;
        view_image_d.setOnClickListener(null);
        view_image_d = null;
        view_image_hui_dan.setOnClickListener(null);
        view_image_hui_dan = null;
        view_image_show_ju.setOnClickListener(null);
        view_image_show_ju = null;
    }
}
