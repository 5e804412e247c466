/*
 * Shows the driver's messages in pages. MessagePresenter fills the adapter and answers through
 * showStatus with the code it was given: 12 for the first page and 11 for a next page. The loading
 * flag blocks a new request until showStatus runs. page only advances when a next page actually
 * added rows.
 */
package io.dcloud.H5A74CF18.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.TodoAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.contract.TodoContract;
import io.dcloud.H5A74CF18.presenter.MessagePresenter;
import io.dcloud.H5A74CF18.ui.todo.MessageDetailsActivity;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * 消息：the driver's messages, a page at a time (the next page loads at the end of the list); a tap
 * opens the message, 删除 deletes it.
 */
public class MessagesActivity extends BaseActivity<MessagePresenter> implements TodoContract.TodoView {
    private TodoAdapter adapter;
    private int page = 1;
    /**
     * True from a request until showStatus; it stops repeated scroll events at the bottom from
     * requesting the same page twice.
     */
    private boolean loading;
    /**
     * Row count just before a next-page request, compared in showStatus to tell whether any rows
     * arrived.
     */
    private int sizeBeforeMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("消息");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TodoAdapter(R.layout.adapter_message);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> startActivity(
                new Intent(this, MessageDetailsActivity.class).putExtra("id", adapter.getData().get(position).getId())));
        adapter.setOnItemChildClickListener((a, view, position) ->
                presenter.deleteMessage(10, adapter.getData().get(position).getId(), position));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the end of the list is reached.
                if (dy > 0 && !loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    sizeBeforeMore = adapter.getData().size();
                    presenter.loadMessagePage(page + 1, 11);
                }
            }
        });
        // Set before the first request so a scroll during the initial load does not also ask for a
        // page.
        loading = true;
        presenter.loadMessagePage(page, 12);
    }

    @Override
    public void showStatus(int status) {
        loading = false;
        // Example: with 20 rows on page 1, a request for page 2 that leaves 20 rows keeps page at
        // 1, so the next scroll asks for 2 again; if 30 rows follow, page becomes 2.
        if (status == 11 && adapter.getData().size() > sizeBeforeMore) {
            page++;
        }
    }

    @Override
    public void showError(String err) {
        showToast(err);
    }

    @Override
    public TodoAdapter getAdapter() {
        return adapter;
    }
}
