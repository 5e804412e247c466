/*
 * Loads WaitOrders pages and confirms orders. The view exposes its SmartRefreshLayout, a
 * BaseQuickAdapter over WaitOrders.ListBean rows and the current page number, which gives a
 * presenter direct access to the list widgets.
 */
package io.dcloud.H5A74CF18.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaitOrders;

import okhttp3.RequestBody;

public interface WaitOrdersContract {
    interface WaitOrdersModel extends BaseModel {
        Observable<BaseData<WaitOrders>> loadWaitOrders(RequestBody body);

        /**
         * Confirming returns only the untyped wrapper, so success is read from BaseData.
         */
        Observable<BaseData> confirmOrder(RequestBody body);
    }

    interface WaitOrdersView extends BaseView {
        SmartRefreshLayout getRefreshLayout();

        BaseQuickAdapter<WaitOrders.ListBean, BaseViewHolder> getAdapter();

        /**
         * The page number is held by the view, not by the presenter type.
         */
        int getPage();

        void stopRefreshing();

        /**
         * A later page failed to load, so the view asks for the same page on the next load-more.
         */
        void loadMoreFailed();
    }

    abstract class WaitOrdersPresenter extends BasePresenter<WaitOrdersView, WaitOrdersModel> {
    }

}
