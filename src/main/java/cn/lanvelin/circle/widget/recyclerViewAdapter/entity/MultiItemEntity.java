/*
 * Lets a data item report its row view type, which MultiItemRecyclerViewAdapter maps to a
 * registered layout.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter.entity;

/**
 * 多类型列表的数据项，getItemType的返回值对应MultiItemRecyclerViewAdapter中注册的布局
 */
public interface MultiItemEntity {
    int getItemType();
}
