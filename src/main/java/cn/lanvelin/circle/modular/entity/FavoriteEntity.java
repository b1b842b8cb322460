/*
 * Holds the result of a favorite action: the resource ID, its type and its favorite count. All
 * three are primitives, so any field left unset reads as 0, which callers cannot tell from a real
 * zero.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 收藏结果
 */
public class FavoriteEntity {
    /**
     * 资源ID
     */
    private long resourceId;
    /**
     * 资源类型
     */
    private int resourceType;
    /**
     * 收藏数量
     */
    private int favoriteCnt;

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

    public int getFavoriteCnt() {
        return favoriteCnt;
    }

    public void setFavoriteCnt(int favoriteCnt) {
        this.favoriteCnt = favoriteCnt;
    }
}
