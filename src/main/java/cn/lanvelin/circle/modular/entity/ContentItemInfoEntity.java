/*
 * Describes the resource a list item points at, which can be a topic, a dynamic or a user. Fields
 * for all three kinds sit side by side in one flat class, so the reader picks the group that
 * matches the resource type carried by the holder, such as ItemDynamicEntity, ItemMessageEntity or
 * ItemResponseEntity. Fields of the other groups keep Java defaults unless set: null for
 * references and 0 for the two IDs.
 */
package cn.lanvelin.circle.modular.entity;

import java.util.List;

/**
 * 列表项关联的资源（话题、动态或用户）
 */
public class ContentItemInfoEntity {
    /**
     * 话题ID
     */
    private long topicId;
    /**
     * 话题类型
     */
    private String topicType;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 封面
     */
    private String cover;
    /**
     * 动态ID
     */
    private long dynamicsId;
    /**
     * 动态类型
     */
    private String dynamicsType;
    /**
     * 动态内容
     */
    private String dynamicsContent;
    /**
     * 动态图片
     */
    private List<String> picList;
    /**
     * 动态发布者信息
     */
    private UserInfoEntity userInfo;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像
     */
    private String userAvatar;

    /**
     * Returns 0 when no topic ID was set, since the field is a primitive long; that 0 cannot be
     * told apart from a real ID of 0.
     */
    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Same default rule as the topic ID: 0 when nothing set it, for example when the resource is
     * not a dynamic.
     */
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
     * The dynamic's publisher is nested here, while a user resource uses the flat userId,
     * userName, nickName and userAvatar fields below; these are separate fields, and setting one
     * does not fill the other.
     */
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
