/*
 * Single-choice category list. The adapter keeps one selected position, -1 meaning none, and shows
 * the check icon only on the row at that position.
 */
package cn.lanvelin.circle.modular.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseListAdapter;
import cn.lanvelin.circle.basic.ViewHolder;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;

/**
 * 单选品类adapter
 */

public class ReleaseCategoryAdapter extends BaseListAdapter<ReleaseCategoryEntity> {

    private int selectedPosition = -1;

    public ReleaseCategoryAdapter() {
        super(R.layout.item_select_page);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Refreshing redraws every row, so the check icon on the previously selected row is
        // hidden.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ReleaseCategoryEntity getSelectedItem() {
        // A non-negative position must lie within items. The item is looked up by index in the
        // current list, so it shifts if that list changes.
        return items != null && selectedPosition >= 0 ? items.get(selectedPosition) : null;
    }

    @Override
    public void bindData(ViewHolder helper, ReleaseCategoryEntity item) {
        helper.setText(R.id.item_name, item.getCategoryName());
        ImageView imageView = (ImageView) helper.getView(R.id.checkbox);
        if (selectedPosition == helper.getPosition()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

    }
}
