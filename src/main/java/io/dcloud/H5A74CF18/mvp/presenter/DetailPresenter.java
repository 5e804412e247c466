/*
 * Fetches the goods detail for the id the LoadingListener supplies and drives its progress:
 * showProgress on subscribe, onSucceed with the detail on success, succeedProgress on completion.
 * start() may be called again; the shared params map is cleared each time so only the current id
 * is sent.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import java.util.HashMap;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.helper.LoadingListener;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the goods detail of the view's id (driver/goods/detail), with the view's progress shown
 * meanwhile.
 */
public class DetailPresenter extends BasePresenter<LoadingListener, BaseModel> {

    public DetailPresenter(LoadingListener view) {
        this.view = view;
        // params is inherited from BasePresenter; it must exist before start() clears and fills
        // it.
        this.params = new HashMap<>();
    }

    public void start() {
        params.clear();
        // The id is read from the view on every start, so a changed id is picked up on the next
        // call.
        params.put("id", view.getId());
        ApiClient.getInstance().createService().getGoodDetail(buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<GoodDetail>>(getDisposables()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        view.showProgress();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null) view.succeedProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<GoodDetail> data) {
                        super.onSuccess(data);
                        if (view != null) view.onSucceed(data.getData());
                    }
                });
    }
}
