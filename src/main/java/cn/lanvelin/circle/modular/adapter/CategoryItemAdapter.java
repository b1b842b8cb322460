/*
 * Binds each channel category to a row showing its name, outlining the name with a gray stroke
 * while the item's edit flag is set and giving it a transparent background otherwise.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

/**
 * 栏目适配器，展示TabCategoryItemEntity的item
 */
public class CategoryItemAdapter extends BaseRecyclerViewAdapter<TabCategoryItemEntity, BaseViewHolder> {


    public CategoryItemAdapter() {
        super(R.layout.item_catory_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabCategoryItemEntity item, int position) {
        helper.setText(R.id.item_category_name, item.getChannelName());
        // Both branches set a background so a recycled row that was in edit mode does not keep its
        // outline.
        if (item.isEditFlag())
            helper.setBackgroundRes(R.id.item_category_name, R.drawable.shape_stroke_gray);
        else
            helper.setBackgroundRes(R.id.item_category_name, R.color.color_transparent);
    }
}
