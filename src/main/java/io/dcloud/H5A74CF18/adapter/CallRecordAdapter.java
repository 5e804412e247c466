package io.dcloud.H5A74CF18.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.CallRecord;

/**
 * Rows of the call records: route, goods, owner, number of calls and the last call's time; call
 * and delete report child clicks.
 */
public class CallRecordAdapter extends BaseQuickAdapter<CallRecord, BaseViewHolder> {

    public CallRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecord item) {
        // Call and delete are child clicks, so their taps arrive through the adapter's item child
        // click listener. For example, a count of 3 makes tv_time end in "共拨打3次".
        helper.setText(R.id.tv_route, item.getStart() + " → " + item.getArrive())
                .setText(R.id.tv_goods, item.getGoods_type())
                .setText(R.id.tv_owner, item.getOwner_name() + "  " + item.getOwner_mobile())
                .setText(R.id.tv_time, item.getAdd_time() + "  共拨打" + item.getCount() + "次")
                .addOnClickListener(R.id.call)
                .addOnClickListener(R.id.delete);
    }
}
