package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import io.a.g_2;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ab;

/**
 * Contract for the detail screen, which combines details, detail items and cars.
 */
public interface DetailContract {
    interface DetailModel extends BaseModel {
        /**
         * The body must not be null.
         */
        g_2<BaseData<List<Detail>>> loadDetail(@NonNull ab body);

        /**
         * The items use a raw ArrayList, so the caller must cast each element.
         */
        g_2<BaseData<ArrayList>> loadDetailItems(@NonNull ab body);

        /**
         * Unlike the two calls above, this body carries no NonNull annotation.
         */
        g_2<BaseData<List<Car>>>  loadCars(ab body);
    }

    interface DetailView extends BaseView {
        /**
         * Exposes a TextView so the presenter can write text into it directly.
         */
        TextView getInfoView();

        void showStatus(int type);

        void showMessage(@Nullable String s);

        void showDetails(List<Detail> data);

        /**
         * The presenter reads the request parameters and the title from the view.
         */
        Map<String, Object> getParams();

        String getTitle();

        void showCars(List<Car> data);

        void showLoading();
    }

    abstract class DetailPresenter extends BasePresenter<DetailView, DetailModel> {
    }

}
