/*
 * One user row for the follow list or the celebrity ranking. It holds name fields, avatar, company
 * name, auth status, fan count and whether the current user follows the user. The follow flag and
 * the fan count are independent fields, so toggling a follow means updating both.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

/**
 * 关注/名人榜列表项
 */
public class ItemFollowEntity implements MultiItemEntity {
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
     * 企业名称
     */
    private String entName;
    /**
     * 认证状态
     */
    private Integer authStatus;
    /**
     * 粉丝数量
     */
    private String fansCnt;
    /**
     * 是否已关注
     */
    private boolean attented;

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

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    /**
     * Boxed Integer, so it may be null; unboxing a null into an int throws NullPointerException,
     * so compare with null first or use equals.
     */
    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * Kept as a String, the same type as AttentionEntity's fan count, so one can be copied into
     * the other with no conversion.
     */
    public String getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(String fansCnt) {
        this.fansCnt = fansCnt;
    }

    public boolean isAttented() {
        return attented;
    }

    public void setAttented(boolean attented) {
        this.attented = attented;
    }

    @Override
    public int getItemType() {
        // Fixed code 1006 for every instance, whichever list it appears in.
        return 1006;
    }
}
