/*
 * Lists help questions fetched from the server with every answer folded away; tapping a row flips
 * its answer between shown and hidden. Whether an answer is open lives only in the row's view, not
 * in the data, so any rebind of a row closes its answer again.
 */
package io.dcloud.H5A74CF18.ui.my.sting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Help;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮助：the questions the server lists; a tap shows or hides the answer.
 */
public class HelpActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("帮助");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        HelpAdapter adapter = new HelpAdapter();
        rv.setAdapter(adapter);
        // The toggle acts on the tapped row's own content view: a hidden answer becomes visible,
        // and a second tap hides it.
        adapter.setOnItemClickListener((a, view, position) -> {
            View content = view.findViewById(R.id.content);
            content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        // The list is fetched once, during setup, and is not refreshed when the screen returns.
        ApiClient.getInstance().createService().getHelpList(presenter.buildJsonBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList<Help>>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ArrayList<Help>> data) {
                        // Replaces the whole list with the server's questions.
                        adapter.setNewData(data.getData());
                    }
                });
    }

    private static class HelpAdapter extends BaseQuickAdapter<Help, BaseViewHolder> {
        HelpAdapter() {
            super(R.layout.adapter_help);
        }

        @Override
        protected void convert(BaseViewHolder helper, Help item) {
            helper.setText(R.id.title, item.getTitle()).setText(R.id.content, item.getContent());
            // Each bind hides the answer, so a recycled row never carries another question's open
            // state.
            helper.getView(R.id.content).setVisibility(View.GONE);
        }
    }
}
