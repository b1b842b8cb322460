/*
 * Holds one row view and caches its children by id, so repeated lookups in convert skip
 * findViewById; every setter returns the holder so calls can be chained. The adapter passes itself
 * to setAdapter for each holder it creates, and addOnClickListener needs that link to forward
 * child clicks to the adapter's OnItemChildClickListener.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.util.ImageLoadHelper;

/**
 * RecyclerView的通用ViewHolder，缓存子View，setter返回自身以便链式调用
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    private BaseRecyclerViewAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        views = new SparseArray<>();
    }

    void setAdapter(BaseRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null result is cached too, but the null check repeats, so a missing id is searched
        // again on each call. The unchecked cast fails with ClassCastException at the call site if
        // V is the wrong type.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * color是颜色值，不是资源id
     */
    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * 按图片类型加载网络图片
     */
    public BaseViewHolder setImageUrl(int viewId, String url, ImageLoadHelper.ImageType type) {
        ImageView view = getView(viewId);
        ImageLoadHelper.loadImage(itemView.getContext(), url, view, type);
        return this;
    }

    /**
     * false时为GONE
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 子View的点击交给adapter的OnItemChildClickListener，位置为数据位置（不含头部）
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // Makes the view clickable even if its layout did not.
        if (!view.isClickable()) {
            view.setClickable(true);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if the adapter has not been set or it has no child listener. The
                // position is worked out at click time, in the same way as item clicks.
                if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v,
                            getLayoutPosition() - adapter.getHeaderCount());
                }
            }
        });
        return this;
    }
}
