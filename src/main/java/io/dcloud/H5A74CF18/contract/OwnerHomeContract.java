/*
 * Loads an owner's home data as one OwnerHomeBean inside BaseData from a non-null body. The view
 * both shows that bean and exposes its KotlinOwnerHomeSupplyAdapter, and the presenter binds these
 * types.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.KotlinOwnerHomeSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OwnerHomeBean;

import okhttp3.RequestBody;

public interface OwnerHomeContract {
    interface OwnerHomeModel extends BaseModel {
        Observable<BaseData<OwnerHomeBean>> loadOwnerHome(@NonNull RequestBody body);
    }

    interface OwnerHomeView extends BaseView {
        void showOwnerHome(OwnerHomeBean data);

        KotlinOwnerHomeSupplyAdapter getAdapter();

    }


    /**
     * The qualified names point to the same nested interfaces that the short names would inside
     * this interface.
     */
    abstract class OwnerHomePresenter extends BasePresenter<OwnerHomeContract.OwnerHomeView, OwnerHomeContract.OwnerHomeModel> {
    }

}
