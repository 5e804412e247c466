/*
 * Fills each message row with its title and creation time through BaseQuickAdapter's convert. The
 * del button is registered with the adapter's child click handling, so its taps reach whatever
 * item child click listener the adapter has.
 */
package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.MessageList;

/**
 * Rows of the message list: title, time and a delete button.
 */
public class TodoAdapter extends BaseQuickAdapter<MessageList.ListBean, BaseViewHolder> {

    public TodoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageList.ListBean item) {
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.time, item.getCreate_time())
                .addOnClickListener(R.id.del);
    }
}
