/*
 * One entry of the favorites list, holding a resource ID, its type and the resource as a raw
 * JSONObject. resourceType has a setter but no getter; it is read only through getItemType.
 */
package cn.lanvelin.circle.modular.entity;

import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import com.alibaba.fastjson.JSONObject;

/**
 * 收藏列表项
 */
public class ItemCollectionEntity implements MultiItemEntity {
    /**
     * 资源ID
     */
    private String resourceId;
    /**
     * 资源类型：1 问题，2 回答
     */
    private int resourceType;
    /**
     * 收藏的资源，已删除时为空
     */
    private JSONObject resourceInfo;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public JSONObject getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(JSONObject resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    /**
     * 收藏的回答用回答布局，其余用问题布局
     */
    @Override
    public int getItemType() {
        // Only type 2 maps to 1010; type 1, an unset type (0) or any other value maps to 1009.
        return resourceType == 2 ? 1010 : 1009;
    }
}
