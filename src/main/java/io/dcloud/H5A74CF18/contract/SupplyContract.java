package io.dcloud.H5A74CF18.contract;

import io.a.g_2;
import io.dcloud.H5A74CF18.adapter.KotlinSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ab;

/**
 * Contract for the supply screens, which load lists, types, filters, history, events, status and a
 * call id.
 */
public interface SupplyContract {
    interface SupplyModel extends BaseModel {
        g_2<BaseData<ArrayList<Supply>>> loadSupplies(ab body);

        /**
         * The supply types and filters use a raw ArrayList, so elements must be cast by the
         * caller.
         */
        g_2<BaseData<ArrayList>> loadSupplyTypes(ab body);

        /**
         * The call id is returned typed as CallIdBean.
         */
        g_2<BaseData<CallIdBean>> requestCallId(ab body);

        g_2<BaseData<ArrayList<EventConfig>>> loadEventConfigs(ab body);

        /**
         * The status payload is a plain String.
         */
        g_2<BaseData<String>> loadSupplyStatus(ab body);

        g_2<BaseData<ArrayList>> loadSupplyFilters(ab body);

        g_2<BaseData<ArrayList<Supply>>> loadSupplyHistory(ab body);

        g_2<BaseData<ArrayList<Supply>>> loadMySupplies(ab body);
    }

    interface SupplyView extends BaseView {
        /**
         * The type argument tells the view which source the list came from.
         */
        void showSupplies(List<Supply> data, int type);

        /**
         * The view gets the whole wrapper rather than only the raw list.
         */
        void showSupplyTypes(BaseData<ArrayList> data);

        void showEventConfigs(ArrayList<EventConfig> data);

        void showStatus(int type);

        KotlinSupplyAdapter getDisposables();

        /**
         * The presenter pulls its request parameters from the view.
         */
        Map<String, Object> getParams();

    }

    abstract class SupplyPresenter extends BasePresenter<SupplyView, SupplyModel> {
    }
}
