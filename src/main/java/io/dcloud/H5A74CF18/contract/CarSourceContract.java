package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.CarSourceAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Contract for listing and deleting car sources.
 */
public interface CarSourceContract {
    interface CarSourceModel extends BaseModel {
        /**
         * Deletion answers with a raw ArrayList, so element types are not checked and callers must
         * cast.
         */
        Observable<BaseData<ArrayList>> deleteCarSource(@NonNull RequestBody body);

        /**
         * The load is typed as a list of CarSource, unlike the deletion result.
         */
        Observable<BaseData<List<CarSource>>> loadCarSources(@NonNull RequestBody body);
    }

    interface CarSourceView extends BaseView {
        void showCount(int count);

        CarSourceAdapter getAdapter();

        /**
         * The view exposes its LoadToast so the presenter can drive the progress display itself.
         */
        LoadToast getLoadToast();
    }

    abstract class CarSourcePresenter extends BasePresenter<CarSourceView, CarSourceModel> {
    }
}
