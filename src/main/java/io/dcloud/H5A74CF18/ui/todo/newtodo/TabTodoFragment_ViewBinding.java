/*
 * Wires TabTodoFragment's four fields to views in the inflated layout and routes taps on the
 * Logistics and ordinary views to onViewClicked. Required views are looked up by id and cast,
 * failing with the given description when missing or of the wrong type. unbind runs once: it nulls
 * the fragment's fields, removes the two click listeners and drops the saved views.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.NoSlideViewPager;

public class TabTodoFragment_ViewBinding implements Unbinder {
    private TabTodoFragment target;

    /**
     * Only the two clickable views are kept, since only they need their listener removed in
     * unbind; err and viewPager are bound as fields only.
     */
    private View logisticsView;
    private View ordinaryView;

    @UiThread
    public TabTodoFragment_ViewBinding(final TabTodoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.Logistics, "field 'Logistics' and method 'onViewClicked'");
        target.Logistics = Utils.castView(view, R.id.Logistics, "field 'Logistics'", TextView.class);
        logisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ordinary, "field 'ordinary' and method 'onViewClicked'");
        target.ordinary = Utils.castView(view, R.id.ordinary, "field 'ordinary'", TextView.class);
        ordinaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // err gets no listener here; its clicks are handled in the fragment through RxView.
        target.err = Utils.findRequiredViewAsType(source, R.id.err, "field 'err'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSlideViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabTodoFragment target = this.target;
        // A second call throws here, before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Logistics = null;
        target.ordinary = null;
        target.err = null;
        target.viewPager = null;

        logisticsView.setOnClickListener(null);
        logisticsView = null;
        ordinaryView.setOnClickListener(null);
        ordinaryView = null;
    }
}
