/*
 * A serializable record for one post: author id and author details, category, type, title, plain
 * and HTML content, cover, link and share addresses, a list of file paths, an anonymity value and
 * status. It also carries engagement counters (praise, favorite, share, reply, click, report), a
 * top flag, create and modify times, moderation data (reason, moderator id, time), and two
 * per-viewer flags for praised and favorited. All fields are plain getters and setters with no
 * checks between them. Identity rests on topicId alone, so two copies of a post with different
 * counters are equal and hash alike.
 */
package cn.lanvelin.circle.modular.entity;

import java.io.Serializable;
import java.util.List;

public class TopicEntity implements Serializable {
    /**
     * 动态/点子ID
     */
    private long topicId;
    /**
     * 动态/点子编码
     */
    private String topicCode;
    /**
     * 用户ID
     */
    private long userId;
    /**
     * 用户信息
     */
    private UserInfoEntity userInfoDTO;
    /**
     * 分类ID
     */
    private int categoryId;
    /**
     * 类型
     */
    private int topicType;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * html富文本内容
     */
    private String htmlContent;
    /**
     * 封面
     */
    private String cover;
    /**
     * 链接地址
     */
    private String linkUrl;
    /**
     * 分享地址
     */
    private String shareUrl;
    /**
     * 动态图片
     */
    private List<String> topicFileList;
    /**
     * 是否匿名
     */
    private int anonymousFalg;
    /**
     * 状态
     */
    private int status;
    /**
     * 点赞数量
     */
    private int praiseCnt;
    /**
     * 收藏数量
     */
    private int favoriteCnt;
    /**
     * 分享数量
     */
    private int shareCnt;
    /**
     * 回复(评论)数量
     */
    private int replyCnt;
    /**
     * 浏览数量
     */
    private int clickCnt;
    /**
     * 举报数量
     */
    private int reportCnt;
    /**
     * 置顶标记
     */
    private int topFlag;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 修改时间
     */
    private long modTime;
    /**
     * 审核理由
     */
    private String approveDesc;
    /**
     * 审核员ID
     */
    private long approveUserId;
    /**
     * 审核时间
     */
    private long approveTime;
    /**
     * 点赞标识
     */
    private boolean isPraise;
    /**
     * 收藏标识
     */
    private boolean isFavorite;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    /**
     * Returns the primitive field autoboxed into a Long, so the result is never null.
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * The argument is unboxed into a primitive long, so passing null throws NullPointerException.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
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
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<String> getTopicFileList() {
        return topicFileList;
    }

    /**
     * Keeps the caller's list as given; later changes through either reference are shared.
     */
    public void setTopicFileList(List<String> topicFileList) {
        this.topicFileList = topicFileList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getFavoriteCnt() {
        return favoriteCnt;
    }

    public void setFavoriteCnt(int favoriteCnt) {
        this.favoriteCnt = favoriteCnt;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }

    public int getReportCnt() {
        return reportCnt;
    }

    public void setReportCnt(int reportCnt) {
        this.reportCnt = reportCnt;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModTime() {
        return modTime;
    }

    public void setModTime(long modTime) {
        this.modTime = modTime;
    }

    public String getApproveDesc() {
        return approveDesc;
    }

    public void setApproveDesc(String approveDesc) {
        this.approveDesc = approveDesc;
    }

    /**
     * Autoboxed from the primitive field, so this never returns null; an unset moderator id reads
     * as 0.
     */
    public Long getApproveUserId() {
        return approveUserId;
    }

    /**
     * Unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    public int getAnonymousFalg() {
        return anonymousFalg;
    }

    public void setAnonymousFalg(int anonymousFalg) {
        this.anonymousFalg = anonymousFalg;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public UserInfoEntity getUserInfoDTO() {
        return userInfoDTO;
    }

    public void setUserInfoDTO(UserInfoEntity userInfoDTO) {
        this.userInfoDTO = userInfoDTO;
    }

    /**
     * The accessor pair is isPraise/setPraise over a field also named isPraise; anything that maps
     * by bean method names will see the property as praise.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Only topicId is compared, so collection lookups such as contains or remove match any copy of
     * the same post, whatever its counters or content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicEntity that = (TopicEntity) o;

        return topicId == that.topicId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves; for example topicId
        // 4294967297 (2^32 + 1) has high half 1 and low half 1, giving 0.
        return (int) (topicId ^ (topicId >>> 32));
    }
}
