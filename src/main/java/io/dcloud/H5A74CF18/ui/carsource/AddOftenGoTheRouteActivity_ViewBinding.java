/*
 * Connects the activity's @BindView fields to views in the inflated layout, then clears them on
 * unbind. The constructor looks up each id under source and casts it to the field's type. unbind
 * nulls every field and can succeed only once per binding.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

public class AddOftenGoTheRouteActivity_ViewBinding implements Unbinder {
    private AddOftenGoTheRouteActivity target;

    @UiThread
    public AddOftenGoTheRouteActivity_ViewBinding(AddOftenGoTheRouteActivity target, View source) {
        this.target = target;

        // A required lookup fails with a message that names the field when the id is absent from
        // the layout or the view has another type.
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
        target.arrive = Utils.findRequiredViewAsType(source, R.id.arrive, "field 'arrive'", TextView.class);
        target.startOnClick = Utils.findRequiredViewAsType(source, R.id.startOnClick, "field 'startOnClick'", LinearLayout.class);
        target.arriveOnClick = Utils.findRequiredViewAsType(source, R.id.arriveOnClick, "field 'arriveOnClick'", LinearLayout.class);
        target.cheType = Utils.findRequiredViewAsType(source, R.id.cheType, "field 'cheType'", TextView.class);
        target.cheTypeOnClick = Utils.findRequiredViewAsType(source, R.id.cheTypeOnClick, "field 'cheTypeOnClick'", LinearLayout.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleColumn.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddOftenGoTheRouteActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding no longer holds the activity even
        // while the fields are being reset.
        this.target = null;

        target.start = null;
        target.arrive = null;
        target.startOnClick = null;
        target.arriveOnClick = null;
        target.cheType = null;
        target.cheTypeOnClick = null;
        target.btnCommit = null;
        target.title = null;
    }
}
