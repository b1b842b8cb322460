/*
 * One news item in a multi-type list, with its topic ID and type, title, content, image list and
 * publisher. It is also the element type of both lists in HomeNewsEntity, so banners and news
 * share these fields.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import java.util.List;

/**
 * 资讯列表项
 */
public class ItemNewsEntity implements MultiItemEntity {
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
     * 发布者信息
     */
    private UserInfoEntity userInfoDTO;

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

    public List<String> getTopicFileList() {
        return topicFileList;
    }

    public void setTopicFileList(List<String> topicFileList) {
        this.topicFileList = topicFileList;
    }

    /**
     * The publisher field is named userInfoDTO here, while dynamics use userInfo and questions use
     * userInfoResource; each accessor follows its own field name, so each entity must be read
     * through its own getter.
     */
    public UserInfoEntity getUserInfoDTO() {
        return userInfoDTO;
    }

    public void setUserInfoDTO(UserInfoEntity userInfoDTO) {
        this.userInfoDTO = userInfoDTO;
    }

    @Override
    public int getItemType() {
        // Fixed code 1001 for every instance.
        return 1001;
    }
}
