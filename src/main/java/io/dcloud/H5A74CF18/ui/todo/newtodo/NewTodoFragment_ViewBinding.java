/*
 * Connects NewTodoFragment's fields to views in its inflated layout and routes taps on the four
 * tab views to onClickTab. The constructor looks up each required view by id and casts it to its
 * field type, failing with the given description if the view is missing or of the wrong type. It
 * also keeps the four tab views so their listeners can be removed later. unbind reverses this
 * once: it clears the fragment's fields and the listeners and drops every reference, and a second
 * call throws.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.badge.BGABadgeTextView;

public class NewTodoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses null to mark that bindings
     * were cleared.
     */
    private NewTodoFragment target;

    /**
     * Kept only so unbind can remove the click listener, because the fragment's own field is
     * nulled first and cannot be used for that.
     */
    private View todoText1View;
    private View todoText2View;
    private View todoText3View;
    private View todoText4View;

    @UiThread
    public NewTodoFragment_ViewBinding(final NewTodoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.todoText1, "field 'todoText1' and method 'onClickTab'");
        target.todoText1 = Utils.castView(view, R.id.todoText1, "field 'todoText1'", BGABadgeTextView.class);
        todoText1View = view;
        // DebouncingOnClickListener ignores taps on bound views until the re-enable it posts to
        // the main thread has run, so a quick double tap reaches onClickTab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.todoText2, "field 'todoText2' and method 'onClickTab'");
        target.todoText2 = Utils.castView(view, R.id.todoText2, "field 'todoText2'", BGABadgeTextView.class);
        todoText2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.todoText3, "field 'todoText3' and method 'onClickTab'");
        target.todoText3 = Utils.castView(view, R.id.todoText3, "field 'todoText3'", BGABadgeTextView.class);
        todoText3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.todoText4, "field 'todoText4' and method 'onClickTab'");
        target.todoText4 = Utils.castView(view, R.id.todoText4, "field 'todoText4'", BGABadgeTextView.class);
        todoText4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTab(p0);
            }
        });
        // viewPager gets no listener, so unbind only needs to null its field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewTodoFragment target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.todoText1 = null;
        target.todoText2 = null;
        target.todoText3 = null;
        target.todoText4 = null;
        target.viewPager = null;

        todoText1View.setOnClickListener(null);
        todoText1View = null;
        todoText2View.setOnClickListener(null);
        todoText2View = null;
        todoText3View.setOnClickListener(null);
        todoText3View = null;
        todoText4View.setOnClickListener(null);
        todoText4View = null;
    }
}
