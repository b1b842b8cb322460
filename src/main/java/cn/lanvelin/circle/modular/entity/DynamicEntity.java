/*
 * Models one dynamic, answer or comment with its publisher, counts and the current user's praise
 * and favorite flags. The linked resource is kept as a raw fastjson JSONObject, so its shape can
 * differ with resourceType and callers read it by key. Identity is the dynamics ID alone, so an
 * updated copy matches the older one in collections.
 */
package cn.lanvelin.circle.modular.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 动态/回答/评论
 */
public class DynamicEntity {
    /**
     * 动态ID
     */
    private long dynamicsId;
    /**
     * 动态类型
     */
    private int dynamicsType;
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
     * 关联资源类型：0 无，1 话题，2 动态，其他为用户
     */
    private int resourceType;
    /**
     * 关联资源
     */
    private JSONObject resourceObject;
    /**
     * 点赞数量
     */
    private int praiseCnt;
    /**
     * 回复(评论)数量
     */
    private int replyCnt;
    /**
     * 收藏数量
     */
    private int favoriteCnt;
    /**
     * 点赞标识
     */
    private boolean praise;
    /**
     * 收藏标识
     */
    private boolean favorite;
    /**
     * 分享地址
     */
    private String shareUrl;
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

    public int getDynamicsType() {
        return dynamicsType;
    }

    public void setDynamicsType(int dynamicsType) {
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

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public JSONObject getResourceObject() {
        return resourceObject;
    }

    public void setResourceObject(JSONObject resourceObject) {
        this.resourceObject = resourceObject;
    }

    /**
     * Counts are ints here, unlike the string counts of ItemDynamicEntity; each setter stores the
     * value as given, with no check for negatives.
     */
    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public int getFavoriteCnt() {
        return favoriteCnt;
    }

    public void setFavoriteCnt(int favoriteCnt) {
        this.favoriteCnt = favoriteCnt;
    }

    /**
     * The praise flag and praiseCnt are separate fields; changing one leaves the other as it was,
     * so a caller toggling praise must update both.
     */
    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 只比较动态ID
     */
    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so an instance of a subclass is never equal to a
        // DynamicEntity, even with the same ID.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DynamicEntity that = (DynamicEntity) o;

        // Content, counts and flags are ignored: two objects with the same dynamicsId are equal
        // even if one holds stale counts.
        return dynamicsId == that.dynamicsId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XOR of its high and low halves, using only
        // dynamicsId to match equals; for example, 0x100000005 gives 1 XOR 5 = 4.
        return (int) (dynamicsId ^ (dynamicsId >>> 32));
    }
}
