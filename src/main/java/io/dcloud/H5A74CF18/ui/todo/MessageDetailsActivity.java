/*
 * Loads one message by the "id" extra and shows its title, time and content. The views are looked
 * up once in initData, and the observer writes into them when the response arrives. The request
 * body comes from the base presenter's toRequestBody, and the subscription is registered with the
 * presenter's disposables. No text is set until the server answers.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.MessageDetails;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

/**
 * 消息详情：WebActivity 的 zyb56://car/message?id= 链接打开，按 extra "id" 取一条消息
 */
public class MessageDetailsActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These three views are captured by the observer below, so they must be found before
        // subscribing.
        TextView title = findViewById(R.id.mTitle);
        TextView time = findViewById(R.id.time);
        TextView content = findViewById(R.id.content);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        HashMap<String, Object> params = new HashMap<>();
        // A missing extra puts a null id into the body.
        params.put("id", getIntent().getStringExtra("id"));
        ApiClient.getInstance().createService().getMessageDetail(presenter.toRequestBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<MessageDetails>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(MessageDetails detail) {
                        MessageDetails.Message message = detail.getData();
                        // A response without a message leaves the views as laid out.
                        if (message == null) return;
                        title.setText(message.getTitle());
                        time.setText(message.getCreate_time());
                        content.setText(message.getContent());
                    }
                });
    }
}
