/*
 * Submits form data through an untyped wrapper and uploads a bridge record typed as UploadBridge.
 * The view supplies two separate maps, form data and params, and shows results, errors and two
 * kinds of loading.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.UploadBridge;

import java.util.Map;

import okhttp3.RequestBody;

public interface UploadContract {
    interface UploadModel extends BaseModel {
        Observable<BaseData> submit(RequestBody body);

        Observable<BaseData<UploadBridge>> uploadBridge(RequestBody body);
    }

    interface UploadView extends BaseView {
        void showResult(boolean success, String message);

        /**
         * Both maps hold untyped Object values, so the type of each entry is fixed only by the
         * view that fills it.
         */
        Map<String, Object> getFormData();

        Map<String, Object> getParams();

        void showError(@Nullable String err);

        void showLoading();

        void hideLoading();

        void showProgress(String msg);
    }

    abstract class UploadPresenter extends BasePresenter<UploadView, UploadContract.UploadModel> {
    }
}
