package io.dcloud.H5A74CF18.helper;

import io.dcloud.H5A74CF18.bean.GoodDetail;

/**
 * The goods detail screen as its presenter drives it: the goods id to load, the progress shown
 * while loading, and the detail loaded.
 */
public interface LoadingListener {
    int getId();

    void showProgress();

    /**
     * Called from onComplete to end the progress that showProgress started.
     */
    void succeedProgress();

    void onSucceed(GoodDetail data);
}
