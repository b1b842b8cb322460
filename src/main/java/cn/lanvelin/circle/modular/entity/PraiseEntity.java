/*
 * The server's answer to a praise request: the resource id and type, and the resulting praise
 * count. SupplyDemandDetailPresenter reads all three and passes false to the view when
 * resourceType is 1, true otherwise.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 点赞结果
 */
public class PraiseEntity {
    /**
     * 资源ID
     */
    private long resourceId;
    /**
     * 资源类型
     */
    private int resourceType;
    /**
     * 点赞数量
     */
    private int praiseCnt;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }
}
