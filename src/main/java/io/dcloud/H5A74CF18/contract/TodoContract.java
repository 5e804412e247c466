package io.dcloud.H5A74CF18.contract;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.adapter.TodoAdapter;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.MessageList;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * Contract for listing and deleting messages.
 */
public interface TodoContract {
    interface TodoModel extends BaseModel {
        /**
         * The payload is a single MessageList, not a Java list, so entries are read from inside
         * it.
         */
        Observable<BaseData<MessageList>> loadMessages(RequestBody body);

        /**
         * Deletion answers with a raw ArrayList, so elements are untyped.
         */
        Observable<BaseData<ArrayList>> deleteMessage(RequestBody body);
    }

    interface TodoView extends BaseView {
        void showStatus(int status);

        void showError(String err);

        TodoAdapter getAdapter();
    }

    abstract class TodoPresenter extends BasePresenter<TodoView, TodoModel> {
    }
}
