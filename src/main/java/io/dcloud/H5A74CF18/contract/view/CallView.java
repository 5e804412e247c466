package io.dcloud.H5A74CF18.contract.view;

/**
 * A view that places calls through mvp.presenter.CallPresenter: progress while the call is
 * recorded, then the number that may be called.
 */
public interface CallView {
    /**
     * Shown while the call is being recorded, before onSucceed gives the number.
     */
    void showProgress();

    void hideProgress();

    void onSucceed(String number);
}
