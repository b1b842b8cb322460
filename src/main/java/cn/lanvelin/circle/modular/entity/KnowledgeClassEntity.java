/*
 * A mutable bean for one encyclopedia category: a string id, a display name and a selected flag.
 * Nothing here sets the flag, so it stays false until a caller marks the chosen category through
 * setSelected.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 百科分类
 */
public class KnowledgeClassEntity {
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
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
