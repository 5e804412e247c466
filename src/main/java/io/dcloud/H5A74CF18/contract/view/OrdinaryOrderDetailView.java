/*
 * Screen contract for an ordinary order's detail: it gives the id to load, shows progress and
 * takes the loaded detail list.
 */
package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.OrdinaryOrderDetail;

import java.util.ArrayList;

public interface OrdinaryOrderDetailView extends BaseView {
    int getId();

    void showProgress();

    void hideProgress();

    void onSucceed(ArrayList<OrdinaryOrderDetail> list);
}
