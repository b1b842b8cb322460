/*
 * One supply or demand post in a multi-type list, with its topic ID and type, title, content, view
 * count, publisher and creation time. Because topicType is a String, the supply check compares
 * text, and a null type falls on the demand side.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

/**
 * 供需列表项
 */
public class ItemSupplyAndDemandEntity implements MultiItemEntity {
    /**
     * 话题ID
     */
    private long topicId;
    /**
     * 话题类型：4 供应，其他为需求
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
     * 浏览数量
     */
    private int clickCnt;
    /**
     * 发布者信息
     */
    private UserInfoEntity userInfoDTO;
    /**
     * 创建时间
     */
    private long createTime;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Compare with "4".equals(getTopicType()) so a null type gives demand instead of an exception.
     */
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
     * An int view count, unlike the string counts in ItemDynamicEntity; reads 0 when absent.
     */
    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }

    public UserInfoEntity getUserInfoDTO() {
        return userInfoDTO;
    }

    public void setUserInfoDTO(UserInfoEntity userInfoDTO) {
        this.userInfoDTO = userInfoDTO;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int getItemType() {
        // Fixed code 1005 for every post.
        return 1005;
    }
}
