/*
 * Shows release categories with a check icon on each row and lets the user toggle any number of
 * them. Selection lives in each entity's flag, not in the adapter. Callers can preselect entities
 * with selectItems and read the flagged ones back with getCheckedItems.
 */
package cn.lanvelin.circle.modular.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseListAdapter;
import cn.lanvelin.circle.basic.ViewHolder;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选品类adapter
 */

public class MultiSelectCategoryAdapter extends BaseListAdapter<ReleaseCategoryEntity> {

    public MultiSelectCategoryAdapter() {
        super(R.layout.item_select_page);
    }

    //获取选择过的列表
    public List<ReleaseCategoryEntity> getCheckedItems() {
        // Returns null when no items are set, and an empty list when items exist but none is
        // flagged.
        List<ReleaseCategoryEntity> list = null;
        if (items != null) {
            list = new ArrayList<>();
            for (ReleaseCategoryEntity item : items) {
                if (item.isFlag()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    //已选择的列表填充
    public void selectItems(List<ReleaseCategoryEntity> selectItemsList) {
        if (selectItemsList == null || selectItemsList.size() == 0) {
            return;
        }
        for (ReleaseCategoryEntity entity : selectItemsList) {
            // Matching uses the entity's equals, so a preselected entity must equal one in items.
            // Entities that are not found are ignored, and flags that are already set are never
            // cleared here.
            int index = items.indexOf(entity);
            if (index > -1) {
                items.get(index).setFlag(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindData(ViewHolder helper, final ReleaseCategoryEntity entity) {
        helper.setText(R.id.item_name, entity.getCategoryName());
        final ImageView imageView = (ImageView) helper.getView(R.id.checkbox);
        if (entity.isFlag()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        // A row click toggles the flag of the entity bound at that moment, then rebinds every row,
        // which redraws the check icon.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.isFlag()) {
                    entity.setFlag(false);
                } else {
                    entity.setFlag(true);
                }
                notifyDataSetChanged();
            }
        });

    }
}
