/*
 * Lists knowledge classes by category name, painting the selected class's text background white
 * and the others transparent.
 */
package cn.lanvelin.circle.modular.adapter;

import android.content.res.Resources;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.KnowledgeClassEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

public class KnowledgeClassRecyclerViewAdapter extends BaseRecyclerViewAdapter<KnowledgeClassEntity, BaseViewHolder> {

    public KnowledgeClassRecyclerViewAdapter() {
        super(R.layout.view_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeClassEntity item, int position) {
        Resources resources = mContext.getResources();
        // Both states are set on every bind so a recycled row does not keep a stale highlight.
        helper.setBackgroundColor(R.id.tv_text, item.isSelected() ? resources.getColor(R.color.color_white) : resources.getColor(R.color.color_transparent));
        helper.setText(R.id.tv_text, item.getCategoryName());
    }
}
