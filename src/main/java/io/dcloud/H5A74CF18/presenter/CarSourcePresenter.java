/*
 * Lists and deletes car sources. loadCarSources requests one page and writes it to the view's
 * adapter, replacing the list for page 1 and appending for later pages, then reports the page
 * through showCount. deleteCarSource disables the tapped view while the delete is in progress and
 * removes the row on success. On error it posts back through handler to show the error toast and
 * make the view clickable again. Every access to the view is guarded by a null check.
 */
package io.dcloud.H5A74CF18.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.contract.CarSourceContract;
import io.dcloud.H5A74CF18.remote.impl.CarSourceRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSourcePresenter extends CarSourceContract.CarSourcePresenter {
    /**
     * Bound to the main looper, so the error handling below can touch views whatever thread
     * onError runs on.
     */
    private Handler handler;

    public CarSourcePresenter(CarSourceContract.CarSourceView view) {
        this.view = view;
        model = new CarSourceRepository();
        params = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void loadCarSources(final int page) {
        try {
            params.clear();
            params.put("page",page);
            model.loadCarSources(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<CarSource>>>(getDisposables()) {
                @Override
                public void onSuccess(BaseData<List<CarSource>> listBaseData) {
                    super.onSuccess(listBaseData);
                    if(view!=null){
                        // Page 1 replaces the list and other pages append. A null data list
                        // becomes an empty list, so the adapter never receives null. Example: page
                        // 1 with null data clears the list, while page 3 with null data adds
                        // nothing.
                        if(page==1)
                        {
                            if(listBaseData.getData()!=null){
                                view.getAdapter().setNewData(listBaseData.getData());
                            }else {
                                view.getAdapter().setNewData(new ArrayList<>());
                            }
                        }else {
                            if(listBaseData.getData()!=null){
                                view.getAdapter().addData(listBaseData.getData());
                            }else {
                                view.getAdapter().addData(new ArrayList<>());
                            }
                        }
                    }

                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // The page number is reported only on completion, after the adapter has been
                    // updated in onSuccess.
                    if(view!=null) view.showCount(page);
                }
            });
        }catch (Exception e){
            // Exceptions thrown while building the body or subscribing are only printed.
            e.printStackTrace();
        }
    }

    public void deleteCarSource(final View clickedView, final int id, final int position) {
        try {
            params.clear();
            params.put("id", id);
            // The clicked view is disabled as the request starts. Only onError turns it back on,
            // so after a successful delete it stays unclickable.
            model.deleteCarSource(buildJsonBody(params)).doOnSubscribe(
                    disposable -> clickedView.setClickable(false)
            ).subscribe(new BaseObserver<BaseData>(getDisposables()){
                @Override
                public void onSuccess(BaseData data) {
                    super.onSuccess(data);
                    if(view!=null){
                        view.getLoadToast().success();
                        // position is the row index captured at tap time, and the row is removed
                        // from the adapter only after the server confirms the delete.
                        view.getAdapter().remove(position);
                    }
                }
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    if(view!=null){
                        view.getLoadToast().setText("删除中...");
                        view.getLoadToast().show();
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // All three references must be non-null. Otherwise nothing is posted and the
                    // clicked view stays unclickable.
                    if(view!=null&&clickedView!=null&&handler!=null)
                        handler.post(()->{
                            view.getLoadToast().error();
                            clickedView.setClickable(true);
                        });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
