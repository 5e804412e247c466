/*
 * Lists the user's frequent routes and deletes single ones, pushing results into the view's
 * adapter. Both requests reuse the params map, and every callback checks the view for null before
 * touching it, since a response can arrive after the view is gone.
 */
package io.dcloud.H5A74CF18.presenter;

import android.view.View;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;
import io.dcloud.H5A74CF18.contract.OftenGoTheRouteContract;
import io.dcloud.H5A74CF18.remote.impl.FrequentRouteRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class RoutePresenter extends OftenGoTheRouteContract.OftenRoutePresenter {
    /**
     * No request is made here; loadRoutes must be called to fill the list.
     */
    public RoutePresenter(OftenGoTheRouteContract.OftenRouteView view) {
        params = new HashMap<>();
        this.view = view;
        model = new FrequentRouteRepository();
    }

    public void loadRoutes() {
        try {
            params.clear();
            // The body carries no fields after clear.
            model.loadRoutes(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<OftenGoTheRouteBean>>(getDisposables()) {
                @Override
                public void onComplete() {
                    // Stops the refresh indicator once the stream completes.
                    super.onComplete();
                    if (view!=null)
                        view.finishRefresh();
                }

                @Override
                public void onSuccess(BaseData<OftenGoTheRouteBean> data) {
                    super.onSuccess(data);
                    if (view!=null){
                        // A null response replaces the list with an empty one instead of keeping
                        // the old rows.
                        if (data!=null)
                            view.getAdapter().setNewData(data.getData().getRoute());
                        else
                            view.getAdapter().setNewData(new ArrayList<>());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRoute(View clickView, int id, int position) {
        try {
            params.clear();
            params.put("id",id);
            // The tapped view is disabled as soon as the request subscribes, so further taps
            // cannot send a second delete for the same row.
            model.deleteRoute(buildJsonBody(params)).doOnSubscribe(disposable -> {
                clickView.setClickable(false);
            }).subscribe(new BaseObserver<BaseData>(getDisposables()) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    if (view!=null)
                        view.getLoadToast().setText("删除中...").show();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // On error the toast switches to its failure state and the view is made
                    // clickable again so the delete can be retried.
                    if (view!=null&&clickView!=null) {
                        view.getLoadToast().error();
                        clickView.setClickable(true);
                    }
                }

                @Override
                public void onSuccess(BaseData data) {
                    super.onSuccess(data);
                    if (view!=null){
                        view.getLoadToast().success();
                        // position is the adapter index captured at tap time; on success the
                        // tapped view stays disabled because its row is removed.
                        view.getAdapter().remove(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
