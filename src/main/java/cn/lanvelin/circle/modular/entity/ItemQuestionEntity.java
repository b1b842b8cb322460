/*
 * One question in a multi-type list, with its topic ID and type, title, content, images, status,
 * creation time and asker. Its publisher field is userInfoResource, and its status is text rather
 * than a number.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 问题列表项
 */
public class ItemQuestionEntity implements MultiItemEntity {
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
     * 图片
     */
    private List<String> topicFileList;
    /**
     * 状态，-1 为已删除
     */
    private String status;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 提问者信息
     */
    private UserInfoEntity userInfoResource;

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

    /**
     * May be null when nothing set it; the getter returns the stored list itself, not a copy.
     */
    public List<String> getTopicFileList() {
        return topicFileList;
    }

    public void setTopicFileList(List<String> topicFileList) {
        this.topicFileList = topicFileList;
    }

    /**
     * Returns the raw text; "-1".equals(getStatus()) tests the deleted case without failing on
     * null, while Integer.parseInt on a null status would throw.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Primitive long; reads 0 when no time was set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfoEntity getUserInfoResource() {
        return userInfoResource;
    }

    public void setUserInfoResource(UserInfoEntity userInfoResource) {
        this.userInfoResource = userInfoResource;
    }

    @Override
    public int getItemType() {
        // Fixed code 1003 for every instance, distinct from the 1009 that ItemCollectionEntity
        // reports for its non-answer entries.
        return 1003;
    }
}
