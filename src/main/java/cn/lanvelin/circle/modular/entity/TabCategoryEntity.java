/*
 * Home-screen channels split into two lists, selected and unselected. Both lists are null until
 * set, and the setters store the given lists rather than copies.
 */
package cn.lanvelin.circle.modular.entity;

import java.util.List;

/**
 * 首页频道分类
 */
public class TabCategoryEntity {
    /**
     * 已选频道
     */
    private List<TabCategoryItemEntity> selected;
    /**
     * 未选频道
     */
    private List<TabCategoryItemEntity> unselected;

    public List<TabCategoryItemEntity> getSelected() {
        return selected;
    }

    public void setSelected(List<TabCategoryItemEntity> selected) {
        this.selected = selected;
    }

    public List<TabCategoryItemEntity> getUnselected() {
        return unselected;
    }

    public void setUnselected(List<TabCategoryItemEntity> unselected) {
        this.unselected = unselected;
    }
}
