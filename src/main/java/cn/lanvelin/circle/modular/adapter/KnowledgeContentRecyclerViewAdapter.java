/*
 * Binds each knowledge content entry into the shared view_text row layout, showing only its title.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.KnowledgeContentEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

public class KnowledgeContentRecyclerViewAdapter extends BaseRecyclerViewAdapter<KnowledgeContentEntity, BaseViewHolder> {

    public KnowledgeContentRecyclerViewAdapter() {
        super(R.layout.view_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeContentEntity item, int position) {
        helper.setText(R.id.tv_text, item.getTitle());
    }
}
