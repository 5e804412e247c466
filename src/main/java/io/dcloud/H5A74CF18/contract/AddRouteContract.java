package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract for the add-route screen, which combines a typed car list load with an add-route call
 * that returns raw JSON.
 */
public interface AddRouteContract {
    /**
     * Both calls take an already built RequestBody, so parameter encoding happens before the model
     * is called.
     */
    interface AddRouteModel extends BaseModel {
        /**
         * The result carries a typed list of Car, so no cast is needed when reading it.
         */
        Observable<BaseData<List<Car>>> loadCars(RequestBody body);

        /**
         * Returns an untyped JsonObject, so the caller reads each field by name.
         */
        Observable<JsonObject> addRoute(RequestBody body);
    }

    /**
     * The view supplies the route parameters and shows the car list, tips and the publish result.
     */
    interface AddRouteView extends BaseView {
        void showLoadingDialog(@Nullable String message);

        void showCars(List<Car> cars);

        void showTip(boolean success, String message);

        void onRoutePublished();

        void dismissLoadingDialog();

        Map<String, Object> getRouteParams();
    }

    /**
     * Concrete presenters supply the add-route logic; this class only fixes the view and model
     * types.
     */
    abstract class AddRoutePresenter extends BasePresenter<AddRouteView, AddRouteModel> {

    }
}
