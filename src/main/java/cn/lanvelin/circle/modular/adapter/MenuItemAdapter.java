package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

public class MenuItemAdapter extends BaseRecyclerViewAdapter<MenuEntity, BaseViewHolder> {


    public interface OnMenuItemClickListener {
        void onItemClick(int position, MenuEntity entity);
    }

    public MenuItemAdapter() {
        super(R.layout.item_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item, int position) {
        // The icon is a glyph string resource id taken from the entity, shown by the icon font.
        helper.setText(R.id.menu_img, mContext.getString(item.getResId()));
        helper.setText(R.id.menu_tv, item.getMenuName());
    }
}
