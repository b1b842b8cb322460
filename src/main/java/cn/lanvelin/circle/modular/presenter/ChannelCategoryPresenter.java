/*
 * Keeps the channel-management screen's selection state. It loads the tab categories, tracks which
 * channel items the user adds or removes, and sends the chosen channel ids back to the API
 * service. addCategory and removeCategory move items between selectedItems and unselectedItems.
 * allItems fills from the loaded entity's selected list, and customItems from addCustomItems.
 * getAddedCategories and getRemovedCategories build their results from these lists through
 * CollectionUtils.intersect, so they rely on a successful loadCategories and on addCustomItems
 * having been called first.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ChannelContract;
import cn.lanvelin.circle.modular.entity.TabCategoryEntity;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.util.CollectionUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理
 *
 */
public class ChannelCategoryPresenter extends BasePresenter<ChannelContract.ChannelView> implements ChannelContract.ChannelPresenter {

    /**
     * Request codes that route replies; onSuccess and onError act only on REQUEST_LOAD.
     */
    private static final int REQUEST_LOAD = 0x11;
    private static final int REQUEST_SAVE = 0x12;

    private List<TabCategoryItemEntity> selectedItems = new ArrayList<>();
    private List<TabCategoryItemEntity> unselectedItems = new ArrayList<>();
    private List<TabCategoryItemEntity> allItems = new ArrayList<>();
    private List<TabCategoryItemEntity> customItems = new ArrayList<>();

    public ChannelCategoryPresenter(ChannelContract.ChannelView view) {
        super(view);
    }

    @Override
    public void loadCategories() {
        this.request(getApiService().getHomeTabCategories())
                .setShowLoading(true)
                .setRequestCode(REQUEST_LOAD)
                .request(this);
    }

    /**
     * 频道已选择
     *
     * @param entity 频道实体
     */
    @Override
    public void removeCategory(TabCategoryItemEntity entity) {
        // contains and remove match by the entity's equals. The item is appended to
        // unselectedItems even if it was never selected, so two calls add it twice.
        if (selectedItems.contains(entity)) {
            selectedItems.remove(entity);
        }
        unselectedItems.add(entity);
    }

    /**
     * 频道未选择
     *
     * @param entity 频道实体
     */
    @Override
    public void addCategory(TabCategoryItemEntity entity) {
        // Mirrors removeCategory: the item is appended to selectedItems whether or not it was
        // found in unselectedItems, duplicates included.
        if (unselectedItems.contains(entity)) {
            unselectedItems.remove(entity);
        }
        selectedItems.add(entity);
    }

    @Override
    public List<TabCategoryItemEntity> getAddedCategories() {
        // Custom items are dropped only when both intersect results are non-null. The removal
        // edits the field itself, so the returned list is the live selectedItems and later calls
        // see it already trimmed.
        List<TabCategoryItemEntity> intersectionSelectedItems = CollectionUtils.intersect(allItems, selectedItems);
        if (intersectionSelectedItems != null) {
            List<TabCategoryItemEntity> intersectionCustomItems = CollectionUtils.intersect(customItems, selectedItems);
            if (intersectionCustomItems != null) {
                selectedItems.removeAll(intersectionCustomItems);
            }
        }
        return selectedItems;
    }

    @Override
    public List<TabCategoryItemEntity> getRemovedCategories() {
        List<TabCategoryItemEntity> intersectionAllItems = CollectionUtils.intersect(allItems, unselectedItems);
        return CollectionUtils.intersect(customItems, intersectionAllItems);
    }

    @Override
    public void saveCustomChannels(List<TabCategoryItemEntity> list) {
        // When CollectionUtils.isEmpty reports the list as empty, no request is sent.
        if (!CollectionUtils.isEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TabCategoryItemEntity entity : list) {
                // Joins channel ids with commas and no leading comma. Ids 3, 7 and 9 give "3,7,9",
                // because the first id goes in while the builder is still empty.
                stringBuilder = stringBuilder.length() < 1 ? stringBuilder.append(entity.getChannelId()) : stringBuilder.append(",").append(entity.getChannelId());
            }
            JSONObject params = getParams();
            params.put("customValue", stringBuilder.toString());
            this.request(getApiService().addUserCategory(params))
                    .setShowLoading(false)
                    .setRequestCode(REQUEST_SAVE)
                    .request(this);
        }
    }

    @Override
    public void addCustomItems(ArrayList<TabCategoryItemEntity> arrayList) {
        customItems.addAll(arrayList);
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        if (requestCode == REQUEST_LOAD && t != null) {

            // The view is shown the categories before allItems is filled. allItems is never
            // cleared, so each successful load appends again.
            TabCategoryEntity entity = (TabCategoryEntity) t;
            view.showCategories(entity);
            allItems.addAll(((TabCategoryEntity) t).getSelected());
        }
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        if (requestCode == REQUEST_LOAD) {
            view.showMessage(errorMessage);
        }
    }
}
