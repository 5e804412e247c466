package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.remote.impl.CallDetailRepository;

/**
 * Unlike most contracts here, this one has no nested model interface.
 */
public interface CallDetailContract {
    interface CallDetailView extends BaseView {
        void onCallSaved();

        void showStatus(@Nullable int status);

        void showFailure(@Nullable int type, Throwable e);

        void showDetail(CallDetail.DataBean data);

        void showAction(@Nullable int action);
    }

    /**
     * The model slot is filled by the concrete CallDetailRepository class, so presenters are bound
     * to that class rather than to an interface.
     */
    abstract class CallDetailPresenter extends BasePresenter<CallDetailView, CallDetailRepository> {

    }
}
