/*
 * Describes one feedback type by code and display name. The selected flag lives on each entry, and
 * setSelected changes only that entry, so keeping a single choice means clearing the others
 * separately.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 反馈类型
 */
public class FeedbackCatoryEntity {
    /**
     * 类型编码
     */
    private String typeCode;
    /**
     * 类型名称
     */
    private String typeName;
    /**
     * 是否选中
     */
    private boolean selected;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
