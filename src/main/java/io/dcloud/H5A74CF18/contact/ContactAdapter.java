/*
 * Shows ContactUser rows in a RecyclerView from a list the caller supplies. Each bind shows the
 * letter heading only when the letter differs from the row above. The list must therefore already
 * be sorted by letter, as CompareSort does, for each heading to appear once. Call and long-press
 * taps go to listeners set by the caller, along with the contact and the holder's position at tap
 * time.
 */
package io.dcloud.H5A74CF18.contact;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list: a letter heading above the first contact of each letter, then name, mobile and
 * certification; 拨打 calls the contact, a long press asks to delete it.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
    /**
     * Starts empty, so getItemCount works before setData.
     */
    private List<ContactUser> data = new ArrayList<>();
    private Listeners.OnCallClickListener<ContactUser> callListener;
    private Listeners.OnItemLongClickListener<ContactUser> longClickListener;

    public void setData(List<ContactUser> users) {
        // The given list is kept, not copied, so later caller edits appear after the next notify.
        data = users == null ? new ArrayList<>() : users;
        notifyDataSetChanged();
    }

    /**
     * Positions out of range, such as -1 from a detached holder, are ignored.
     */
    public void removeData(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            // A full refresh, not notifyItemRemoved, so the next row rebinds and its heading is
            // checked again.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so edits to it change the adapter's data without a notify.
     */
    public List<ContactUser> getData() {
        return data;
    }

    public void setOnCallClickListener(Listeners.OnCallClickListener<ContactUser> listener) {
        callListener = listener;
    }

    public void setOnItemLongClickListener(Listeners.OnItemLongClickListener<ContactUser> listener) {
        longClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ContactUser user = data.get(position);
        // Row 0 always gets a heading. For letters A, A, B, rows 0 and 2 show headings.
        // String.valueOf makes a null letter compare as "null".
        boolean first = position == 0 || !String.valueOf(user.getLetter()).equals(data.get(position - 1).getLetter());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(user.getLetter());
        holder.name.setText(user.getName());
        holder.mobile.setText(user.getMobile());
        // Any value other than "1", including null, hides the badge.
        holder.cert.setVisibility("1".equals(user.getPersonal_cert_car()) || "1".equals(user.getCompany_cert_car())
                ? View.VISIBLE : View.GONE);
        // The listener and position are read at tap time, so a listener set after binding still
        // works and moved rows report their current position.
        holder.call.setOnClickListener(v -> {
            if (callListener != null) {
                callListener.onCallClick(v, user, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, user, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;
        final TextView mobile;
        final TextView cert;
        final TextView call;

        Holder(View view) {
            super(view);
            letter = view.findViewById(R.id.letter);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            cert = view.findViewById(R.id.cert);
            call = view.findViewById(R.id.call);
        }
    }
}
