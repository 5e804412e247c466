/*
 * Loads a cargo owner's home page for a list screen and drives the adapter's empty view through
 * the request. A loading placeholder is shown when the request subscribes, a retry placeholder on
 * error, and a no-data placeholder once a result arrives, followed by the goods list and the whole
 * bean handed to the view. The hosting activity is needed to build those placeholders, and
 * detachView drops it, after which the callbacks skip every placeholder step.
 */
package io.dcloud.H5A74CF18.presenter;

import android.view.View;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OwnerHomeBean;
import io.dcloud.H5A74CF18.contract.OwnerHomeContract;
import io.dcloud.H5A74CF18.remote.impl.OwnerHomeRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.HashMap;

public class OwnerHomePresenter extends OwnerHomeContract.OwnerHomePresenter {
    /**
     * Only used to build the empty-view placeholders; it is null after detachView.
     */
    private BaseActivity activity;

    public void loadOwnerHome(String owner,int position){
        // params is one map reused by every request, so it is cleared before the id is put in.
        params.clear();
        params.put("id",owner);
        model.loadOwnerHome(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<OwnerHomeBean>>(getDisposables()){
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (activity!=null)
                    view.getAdapter().setEmptyView(new EmptyViewBuilder(activity)
                            .setIcon(R.drawable.img_huo_null)
                            .setText("加载中....").build());
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (activity!=null){
                    View emptyView=new EmptyViewBuilder(activity)
                            .setIcon(R.drawable.ic_load_shi_bai)
                            .setText("加载失败，点击重试!").build();
                    // Tapping the failure placeholder reruns the same request with the same owner
                    // and position, which puts the loading placeholder back.
                    emptyView.setOnClickListener(view->{
                        loadOwnerHome(owner,position);
                    });
                    view.getAdapter().setEmptyView(emptyView);
                }
            }

            @Override
            public void onSuccess(BaseData<OwnerHomeBean> data) {
                super.onSuccess(data);
                if (activity!=null){
                    // Set before the new data so that an empty goods list shows the no-data
                    // placeholder rather than the loading one.
                    view.getAdapter().setEmptyView(new EmptyViewBuilder(activity)
                            .setIcon(R.mipmap.null_data)
                            .setText("暂无发布货源").build());
                }
                view.getAdapter().setNewData(data.getData().getGoods());
                view.showOwnerHome(data.getData());
            }
        });
    }
    public OwnerHomePresenter(OwnerHomeContract.OwnerHomeView view, BaseActivity activity) {
        this.view=view;
        model=new OwnerHomeRepository();
        this.activity=activity;
        params=new HashMap<>();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (activity!=null){
            activity=null;
        }
    }
}
