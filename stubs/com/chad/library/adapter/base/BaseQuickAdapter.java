// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter: a RecyclerView adapter over a
// list of items, with an empty view, one footer view, item/child click listeners and a load animation.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int SCALEIN = 2;
    private static final int EMPTY_VIEW = 0x555, FOOTER_VIEW = 0x333;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private FrameLayout emptyLayout;
    private FrameLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private boolean animate;
    private int lastAnimatedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the whole list, where the library notifies only the inserted item, so RecyclerView
     * plays no insert animation.
     */
    public void addData(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addData(int position, Collection<? extends T> items) {
        data.addAll(position, items);
        notifyDataSetChanged();
    }

    /**
     * This is a full refresh, while the library calls notifyItemRemoved, so no remove animation
     * plays.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        emptyLayout = wrap(emptyLayout, emptyView, ViewGroup.LayoutParams.MATCH_PARENT);
        notifyDataSetChanged();
    }

    /**
     * Only one footer is kept, because each call drops the previous footer view; the library's
     * setFooterView replaces only its first footer and keeps the others.
     */
    public void setFooterView(View footer) {
        footerLayout = wrap(footerLayout, footer, ViewGroup.LayoutParams.WRAP_CONTENT);
        notifyDataSetChanged();
    }

    public void setFooterViewAsFlow(boolean asFlow) {
        if (footerLayout != null) {
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(asFlow ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout = null;
            notifyDataSetChanged();
        }
    }

    private FrameLayout wrap(FrameLayout layout, View view, int height) {
        if (layout == null) {
            layout = new FrameLayout(view.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        layout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Only SCALEIN turns animation on; any other type, such as the library's alpha fade-in, turns
     * it off.
     */
    public void openLoadAnimation(int animationType) {
        animate = animationType == SCALEIN;
    }

    private boolean showEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) return 1;
        return data.size() + (footerLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY_VIEW;
        return position < data.size() ? 0 : FOOTER_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) return (K) new BaseViewHolder(emptyLayout, this);
        if (viewType == FOOTER_VIEW) return (K) new BaseViewHolder(footerLayout, this);
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view, this);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != 0) return;
        convert(holder, data.get(position));
        if (animate && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.5f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.5f, 1f).setDuration(300).start();
        }
    }
}
