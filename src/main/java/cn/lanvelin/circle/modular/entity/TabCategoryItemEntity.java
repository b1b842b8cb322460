/*
 * A serializable record for one channel tab: its id and name, a template type, default-selected,
 * editable and visible flags, a sort value held as text, create and modify times, and a business
 * id. Every field has a plain getter and setter, so callers own all consistency between them. Two
 * items count as the same tab when their channelId and templateType match, so hash-based sets and
 * maps keep one entry per channel and template pair.
 */
package cn.lanvelin.circle.modular.entity;

import java.io.Serializable;

public class TabCategoryItemEntity implements Serializable {
    /**
     * 频道ID
     */
    private String channelId;
    /**
     * 频道名称
     */
    private String channelName;
    /**
     * 是否默认选中
     */
    private boolean defaultSelectFlag;

    /**
     * 是否允许编辑
     */
    private boolean editFlag;

    /**
     * 是否显示
     */
    private boolean displayFlag;
    /**
     * 模块类型
     */
    private int templateType;
    /**
     * 排序值
     */
    private String sortNum;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 修改时间
     */
    private long modTime;

    private String businessId;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Sets only the channel id, name and template type; the three flags start false, sortNum and
     * businessId start null, and both times start at 0.
     */
    public TabCategoryItemEntity(String channelId, String channelName, int templateType) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.templateType = templateType;
    }

    public TabCategoryItemEntity() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isDefaultSelectFlag() {
        return defaultSelectFlag;
    }

    public void setDefaultSelectFlag(boolean defaultSelectFlag) {
        this.defaultSelectFlag = defaultSelectFlag;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public boolean isDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    /**
     * Only templateType and channelId decide equality; name, flags, sort value, times and
     * businessId are ignored, so two items that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabCategoryItemEntity that = (TabCategoryItemEntity) o;

        if (templateType != that.templateType) return false;
        // Null-safe channel id check: two null ids match each other, and a null id never matches a
        // non-null one.
        return channelId != null ? channelId.equals(that.channelId) : that.channelId == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items always hash alike; for example a null
        // channelId with templateType 2 gives 31 * 0 + 2 = 2.
        int result = channelId != null ? channelId.hashCode() : 0;
        result = 31 * result + templateType;
        return result;
    }
}
