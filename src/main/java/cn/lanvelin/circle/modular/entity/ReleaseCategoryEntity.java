/*
 * A category offered on the publishing screen, made Serializable. The flag field records whether
 * the category is selected. PublishEncyclopediaPresenter hands a list of these to
 * view.showCategoryList.
 */
package cn.lanvelin.circle.modular.entity;

import java.io.Serializable;

/**
 * 发布分类
 */
public class ReleaseCategoryEntity implements Serializable {
    /**
     * 分类ID
     */
    private String categoryId;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 是否选中
     */
    private boolean flag;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the selection state, which is false until setFlag changes it.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
