/*
 * Shows each search history string unchanged in the row's text view.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

public class SearchHistoryAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.tv_history, item);
    }
}
