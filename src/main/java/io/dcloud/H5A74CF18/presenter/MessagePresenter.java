/*
 * Loads pages of messages and deletes single messages through MessageRepository, writing the
 * results straight into the view's adapter. Each request clears and refills the shared params map
 * first. The flag tells whether a page replaces the list (12, 10, 9) or is appended (11). When
 * either stream completes, view.showStatus(flag) is called with the flag passed in.
 */
package io.dcloud.H5A74CF18.presenter;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.MessageList;
import io.dcloud.H5A74CF18.contract.TodoContract;
import io.dcloud.H5A74CF18.remote.impl.MessageRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息任务业务逻辑类
 */
public class MessagePresenter extends TodoContract.TodoPresenter {

    public MessagePresenter(TodoContract.TodoView view) {
        this.view = view;
        model = new MessageRepository();
        this.params = new HashMap<>();
    }

    /**
     * @param mPage 从哪一页开始加载
     * @param flag  加载方式 12、10、9 [刷新] 11 [加载更多]
     */
    public void loadMessagePage(int mPage, final int flag) {
        params.clear();
        // Only the page number is sent; no token is added here.
        params.put("page", mPage);
        model.loadMessages(buildJsonBody(params)).subscribe(new BaseObserver<BaseData>(getDisposables()) {
            // onNext is overridden without calling super, so BaseObserver's own onNext handling is
            // skipped and handleMessages does all the work.
            @Override
            public void onNext(BaseData received) {
                handleMessages(received);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.showStatus(flag);
            }

            public void handleMessages(BaseData<MessageList> item) {
                MessageList messageList = item.getData();
                // Null data is replaced by an empty MessageList so that getList() can be called on
                // it safely.
                if (messageList == null) {
                    messageList = new MessageList();
                }
                // The adapter changes only for code 1. Any other code, or a flag outside 9–12,
                // leaves the list as it was.
                if (item.getCode() == 1) {
                    if (view != null) {
                        if (flag == 12 || flag == 10 || flag == 9)
                            view.getAdapter().setNewData(messageList.getList());
                        if (flag == 11) {
                            // The new page is added at the current end of the list. With 20 rows,
                            // the new items start at index 20.
                            int size = view.getAdapter().getData().size();
                            view.getAdapter().addData(size, messageList.getList());
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除通知信息
     *
     * @param message_id 消息id
     * @param position   对应位置
     */
    public void deleteMessage(int flag, String message_id, int position) {
        params.clear();
        params.put("id", message_id);
        model.deleteMessage(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<ArrayList>>(getDisposables()) {
            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.showStatus(flag);
            }

            @Override
            public void onSuccess(BaseData<ArrayList> item) {
                super.onSuccess(item);
                // Any non-empty server message is shown through showError, even when the delete
                // succeeded.
                if (!EmptyUtils.isEmpty(item.getMsg())) {
                    if (view != null)
                        view.showError(item.getMsg());
                }
                // The row is removed only for code 1, at the position the caller gave. That
                // position must still match the adapter's list.
                if (item.getCode() == 1) {
                    if (view != null) {
                        view.getAdapter().remove(position);
                    }
                }
            }
        });
    }


}
