package io.dcloud.H5A74CF18.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout with its own presenter, made with the view; its requests end when the view
 * leaves the window.
 */
public abstract class BaseLinearLayout<P extends BasePresenter> extends LinearLayout {
    protected P presenter;

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // createPresenter() and init() run inside this constructor, before a subclass's field
        // initializers, so they can't rely on those fields.
        presenter = createPresenter();
        init();
    }

    protected abstract P createPresenter();

    protected abstract void init();

    @Override
    protected void onDetachedFromWindow() {
        // presenter must be non-null here. clear() leaves the container usable if the view is
        // attached again.
        presenter.getDisposables().clear();
        super.onDetachedFromWindow();
    }
}
