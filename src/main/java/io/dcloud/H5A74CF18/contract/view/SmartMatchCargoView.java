package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.bean.CargoItem;

import java.util.List;

/**
 * The matched-goods list: which route or car (id, sort) the goods are matched to, and the pages
 * loaded (loadType 1 refresh, 2 more).
 */
public interface SmartMatchCargoView {
    int getId();

    int getSort();

    /**
     * With loadType 1 the list replaces the shown goods; with 2 it is a further page.
     */
    void onGetListSucceed(List<CargoItem> list, int loadType);

    void showProgress();

    void hideProgress();

    void onComplete();
}
