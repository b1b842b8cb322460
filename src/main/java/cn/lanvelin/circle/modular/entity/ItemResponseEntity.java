/*
 * One answer in a multi-type list, with its dynamic ID and type, answer text, images, status, the
 * answered question and the answerer. It carries two publisher fields, userInfo and
 * userInfoResource, which are filled in different lists, so a binder serving both lists has to
 * handle either being null.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 回答列表项
 */
public class ItemResponseEntity implements MultiItemEntity {
    /**
     * 动态ID
     */
    private long dynamicsId;
    /**
     * 动态类型
     */
    private String dynamicsType;
    /**
     * 回答内容
     */
    private String dynamicsContent;
    /**
     * 图片
     */
    private List<String> picList;
    /**
     * 状态，-1 为已删除
     */
    private String status;
    /**
     * 所回答的问题
     */
    private ContentItemInfoEntity resourceObject;
    /**
     * 回答者信息
     */
    private UserInfoEntity userInfo;
    /**
     * 回答者信息（收藏列表中）
     */
    private UserInfoEntity userInfoResource;

    public long getDynamicsId() {
        return dynamicsId;
    }

    public void setDynamicsId(long dynamicsId) {
        this.dynamicsId = dynamicsId;
    }

    public String getDynamicsType() {
        return dynamicsType;
    }

    public void setDynamicsType(String dynamicsType) {
        this.dynamicsType = dynamicsType;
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

    /**
     * Text status, as in ItemQuestionEntity, so the same string comparison works for both.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The answered question comes as a ContentItemInfoEntity, so its topic fields are the ones
     * that describe it.
     */
    public ContentItemInfoEntity getResourceObject() {
        return resourceObject;
    }

    public void setResourceObject(ContentItemInfoEntity resourceObject) {
        this.resourceObject = resourceObject;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoEntity getUserInfoResource() {
        return userInfoResource;
    }

    public void setUserInfoResource(UserInfoEntity userInfoResource) {
        this.userInfoResource = userInfoResource;
    }

    @Override
    public int getItemType() {
        // Fixed code 1004 for every answer, while ItemCollectionEntity reports 1010 for a
        // favorited answer, so the two lists do not share this code.
        return 1004;
    }
}
