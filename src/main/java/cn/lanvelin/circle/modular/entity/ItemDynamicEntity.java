/*
 * One dynamic in a multi-type list, with its content, pictures, publisher, a linked resource and
 * the current user's praise flag. The linked resource is a typed ContentItemInfoEntity paired with
 * a String resourceType, unlike DynamicEntity, which uses an int type and a raw JSONObject. The
 * praise and reply counts are Strings too, so arithmetic on them needs parsing.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 动态列表项
 */
public class ItemDynamicEntity implements MultiItemEntity {
    /**
     * 动态ID
     */
    private long dynamicsId;
    /**
     * 动态内容
     */
    private String dynamicsContent;
    /**
     * 动态图片
     */
    private List<String> picList;
    /**
     * 发布者信息
     */
    private UserInfoEntity userInfo;
    /**
     * 关联资源类型
     */
    private String resourceType;
    /**
     * 关联资源
     */
    private ContentItemInfoEntity resourceObject;
    /**
     * 点赞数量
     */
    private String praiseCnt;
    /**
     * 回复(评论)数量
     */
    private String replyCnt;
    /**
     * 点赞标识
     */
    private boolean praise;
    /**
     * 创建时间
     */
    private long createTime;

    public long getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(long dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public String getDynamicsContent() {
        return dynamicsContent;
    }

    public void setDynamicsContent(String dynamicsContent) {
        this.dynamicsContent = dynamicsContent;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Held as a String, so checks against a numeric type must compare text or parse it first.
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
     * The count is text, so incrementing it after a praise means parse, add and store back; a null
     * or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public String getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public String getReplyCnt() {
        return replyCnt;
    }

    public void setReplyCnt(String replyCnt) {
        this.replyCnt = replyCnt;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        // Every instance reports the fixed code 1008; no other entity here returns it.
        return 1008;
    }
}
