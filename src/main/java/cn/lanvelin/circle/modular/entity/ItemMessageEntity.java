/*
 * One message in a multi-type list, with its ID, type, text, creation time and the resource it
 * refers to. The resource is a ContentItemInfoEntity whose filled fields follow resourceType,
 * which is held as a String.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

/**
 * 消息列表项
 */
public class ItemMessageEntity implements MultiItemEntity {
    /**
     * 消息ID
     */
    private String messageId;
    /**
     * 消息类型
     */
    private String messageType;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * 关联资源类型
     */
    private String resourceType;
    /**
     * 关联资源
     */
    private ContentItemInfoEntity resourceObject;
    /**
     * 创建时间
     */
    private long createTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Also a String; this class defines no meaning for its values.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * A String, like ItemDynamicEntity's resource type but unlike DynamicEntity's int, so
     * comparisons use text.
     */
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public ContentItemInfoEntity getResourceObject() {
        return resourceObject;
    }

    public void setResourceObject(ContentItemInfoEntity resourceObject) {
        this.resourceObject = resourceObject;
    }

    /**
     * Primitive long, so a missing time reads as 0 rather than null.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        // Fixed code 1007 for every message.
        return 1007;
    }
}
