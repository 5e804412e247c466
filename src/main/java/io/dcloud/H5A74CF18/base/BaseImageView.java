package io.dcloud.H5A74CF18.base;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view with its own presenter, made with the view; its requests end when the view leaves
 * the window.
 */
public abstract class BaseImageView<P extends BasePresenter> extends AppCompatImageView {
    protected P presenter;

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
