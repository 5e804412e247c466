/*
 * Base for fragments. The presenter is created lazily on its first request, at the latest in
 * onCreate. In onDestroy the presenter is detached, which nulls its view and clears its
 * subscriptions, and then it is dropped.
 */
package io.dcloud.H5A74CF18.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.dcloud.H5A74CF18.utils.ToastUtil;

/**
 * Base tab/page fragment: creates its presenter once and detaches it when destroyed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    private P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter();
    }

    public P getPresenter() {
        // createPresenter is asked again each time it has returned null.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        return mPresenter;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
            // Because the field is cleared, a call to getPresenter after destruction creates a new
            // presenter.
            mPresenter = null;
        }
        super.onDestroy();
    }
}
