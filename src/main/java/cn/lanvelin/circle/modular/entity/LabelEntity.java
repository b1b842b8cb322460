/*
 * A mutable bean for one label, made of a string id and a display name, filled either through the
 * two-argument constructor or through the setters.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 标签
 */
public class LabelEntity {
    /**
     * 标签ID
     */
    private String labelId;
    /**
     * 标签名称
     */
    private String labelName;

    /**
     * Leaves both fields null, for code that fills the label through the setters afterwards.
     */
    public LabelEntity() {
    }

    public LabelEntity(String labelId, String labelName) {
        this.labelId = labelId;
        this.labelName = labelName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
