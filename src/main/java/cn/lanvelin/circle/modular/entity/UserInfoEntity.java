/*
 * A user's profile as the client holds it: id, names, avatar, verification status, company,
 * department, phone, user type, fan/praise/answer counts, share link and a followed flag. It is
 * Serializable so that it can travel inside LoginEntity. Every field is a plain value written
 * through its setter without any checks.
 */
package cn.lanvelin.circle.modular.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoEntity implements Serializable {
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 用户名（真实姓名）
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
     * 认证状态
     */
    private int authStatus;
    /**
     * 企业名称
     */
    private String entName;
    /**
     * 部门名称
     */
    private String deptName;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 粉丝数量
     */
    private int fansCnt;
    /**
     * 获赞数量
     */
    private int praiseCnt;
    /**
     * 回答数量
     */
    private int answerCnt;
    /**
     * 个人主页分享地址
     */
    private String shareUrl;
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

    /**
     * Returns the raw verification status code, 0 until it is set.
     */
    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * The three counts are plain ints that start at 0 and are stored exactly as received, without
     * any bounds check.
     */
    public int getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Tells whether the current viewer already follows this user; it stays false until
     * setAttented(true) is called.
     */
    public boolean isAttented() {
        return attented;
    }

    public void setAttented(boolean attented) {
        this.attented = attented;
    }
}
