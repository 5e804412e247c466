package io.dcloud.H5A74CF18.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;

/**
 * The phone's contacts: a letter heading above the first contact of each letter, name and number;
 * a tap on a row goes to the row listener.
 */
public class PhoneContactAdapter extends BaseQuickAdapter<PhoneContact, BaseViewHolder> {
    private Listeners.ItemLongClickListener<PhoneContact> rowListener;

    public PhoneContactAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemLayoutClickListener(Listeners.ItemLongClickListener<PhoneContact> listener) {
        rowListener = listener;
    }

    /** The first row of the letter, or -1 when no contact has it. */
    public int getFirstLetterPosition(String letter) {
        // Linear scan over data indexes; letter must not be null.
        for (int i = 0; i < getData().size(); i++) {
            if (letter.equals(getData().get(i).getLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneContact item) {
        // The row above is needed for the heading check, and convert is not given the position, so
        // it is read from the holder.
        int position = helper.getAdapterPosition();
        // Rows must be sorted by letter for headings to appear only at the start of each group.
        boolean first = position == 0 || !String.valueOf(item.getLetter()).equals(getData().get(position - 1).getLetter());
        helper.setText(R.id.letter, item.getLetter())
                .setText(R.id.name, item.getName())
                .setText(R.id.phone, item.getPhoneNumber())
                .setText(R.id.state, item.isInvite() ? "已邀请" : "邀请");
        helper.getView(R.id.letter).setVisibility(first ? View.VISIBLE : View.GONE);
        helper.getView(R.id.layout).setOnClickListener(v -> {
            if (rowListener != null) {
                // Position is read at tap time, so it reflects moves since binding.
                rowListener.onItemLongClick(v, item, helper.getAdapterPosition());
            }
        });
    }
}
