package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract for the detail screen, which combines details, detail items and cars.
 */
public interface DetailContract {
    interface DetailModel extends BaseModel {
        /**
         * The body must not be null.
         */
        Observable<BaseData<List<Detail>>> loadDetail(@NonNull RequestBody body);

        /**
         * Accepting or refusing answers with a raw ArrayList, so the caller must cast each element.
         */
        Observable<BaseData<ArrayList>> handleOrder(@NonNull RequestBody body);

        /**
         * Unlike the two calls above, this body carries no NonNull annotation.
         */
        Observable<BaseData<List<Car>>>  loadCars(RequestBody body);
    }

    interface DetailView extends BaseView {
        /**
         * The countdown TextView, which the presenter writes the remaining time into.
         */
        TextView getCountdownView();

        void showStatus(int type);

        void showLoading(@Nullable String s);

        void showDetails(List<Detail> data);

        /**
         * The presenter reads the request parameters and the order type from the view.
         */
        Map<String, Object> getRequestParams();

        String getType();

        void showCars(List<Car> data);

        void hideLoading();
    }

    abstract class DetailPresenter extends BasePresenter<DetailView, DetailModel> {
    }

}
