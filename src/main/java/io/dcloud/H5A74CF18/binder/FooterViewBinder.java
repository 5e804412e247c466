/*
 * Binds Footer items in a MultiType list. Each footer gets a row inflated from item_footer, and
 * binding copies the footer's text into that row's tv_footer. The view is looked up once per
 * holder, so a recycled row only has its text reset.
 */
package io.dcloud.H5A74CF18.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.bean.Footer;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The last row of a MultiType list: the footer's text.
 */
public class FooterViewBinder extends ItemViewBinder<Footer, FooterViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Footer footer) {
        holder.text.setText(footer.getText());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // Found once here, so binding does no lookup.
            text = itemView.findViewById(R.id.tv_footer);
        }
    }
}
