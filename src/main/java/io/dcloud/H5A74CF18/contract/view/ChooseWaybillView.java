package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.Tms;

import java.util.List;

/**
 * View of the list of waybills to insure.
 */
public interface ChooseWaybillView extends BaseView {
    /** Which waybills to list (the list's status, as the to-do lists number them). */
    int getStatus();

    /**
     * showProgress and hideProgress bracket a load; onComplete follows each load whether or not it
     * succeeded.
     */
    void showProgress();

    void hideProgress();

    /** The driver is not verified yet. */
    void goAuthentication();

    /** type 1 a first page, 2 a further page. */
    void onSucceed(int type, List<Tms> list);

    /** A load ended, with or without success. */
    void onComplete();
}
