/*
 * Picks each data row's view type from its item's getItemType and inflates the layout registered
 * for that type with addItemType. The layout id 0 passed to the base class is never used, because
 * getLayoutId is overridden.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter;

import android.util.SparseIntArray;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 多种item布局的适配器：行的类型取自数据项的getItemType，布局由addItemType按类型注册
 */
public abstract class MultiItemRecyclerViewAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseRecyclerViewAdapter<T, K> {
    private SparseIntArray layouts;

    public MultiItemRecyclerViewAdapter(List<T> data) {
        super(0, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Reads the item directly, so this is only valid for data positions, as getItemViewType
        // guarantees.
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Types must be registered before rows are created; SparseIntArray.get returns 0 for a
        // type that was never registered.
        return layouts.get(viewType);
    }

    /**
     * 注册item类型对应的布局
     */
    protected void addItemType(int type, int layoutResId) {
        // The map is created on the first registration; registering the same type again replaces
        // its layout.
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
