/*
 * Builds a custom view for each tab from a TabEntity, putting its title into a text view and its
 * font code string into an icon-font text view.
 */
package cn.lanvelin.circle.modular.adapter;

import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseTabAdapter;
import cn.lanvelin.circle.modular.entity.TabEntity;
import cn.lanvelin.circle.widget.IconFontTextView;

public class TabItemAdapter extends BaseTabAdapter<TabEntity> {

    @Override
    public View getTabView(TabLayout tabLayout, int position, TabEntity tabEntity) {
        // Inflating with the tab layout as parent but not attached resolves the layout params
        // against it without adding the view to it.
        View view = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.layout_tab_item, tabLayout, false);
        TextView title = (TextView) view.findViewById(R.id.tab_tv);
        title.setText(tabEntity.getTitleName());
        IconFontTextView icon = (IconFontTextView) view.findViewById(R.id.tab_icon);
        icon.setText(tabEntity.getFountCode());
        return view;
    }
}
