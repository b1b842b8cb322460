/*
 * Holds the result of following a user: the followed user's ID and that user's fan count. Both are
 * kept as strings and reach callers through plain getters and setters.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 关注结果
 */
public class AttentionEntity {
    /**
     * 被关注用户ID
     */
    private String attentionObjectId;
    /**
     * 粉丝数量
     */
    private String fansCnt;

    public String getAttentionObjectId() {
        return attentionObjectId;
    }

    public void setAttentionObjectId(String attentionObjectId) {
        this.attentionObjectId = attentionObjectId;
    }

    public String getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(String fansCnt) {
        this.fansCnt = fansCnt;
    }
}
