/*
 * Declares the call-detail screen's callbacks for status, failure, detail and action, and binds
 * the abstract presenter to that view and to CallDetailRepository, a concrete class used directly
 * as the model type.
 */
package io.dcloud.H5A74CF18.contract;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.remote.impl.CallDetailRepository;

public interface CallDetailContract {
    interface CallDetailView extends BaseView {
        void onCallSaved();

        void showStatus(int status);

        void showFailure(int type, Throwable e);

        void showDetail(CallDetail.DataBean data);

        void showAction(int action);
    }

    abstract class CallDetailPresenter extends BasePresenter<CallDetailView, CallDetailRepository> {

    }
}
