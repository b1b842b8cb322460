/*
 * Maps item type codes to row layouts and sends each row's binding to a hook for that type. Every
 * hook here is empty, so rows get their layout but no data until a subclass overrides the hooks.
 * Codes 1009 and 1010 reuse the question and response hooks while keeping their own layouts. A
 * type code with no case in convert gets no binding.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.MultiItemRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

/**
 * 多种Item
 */
public class MultipleItemQuickAdapter<T extends MultiItemEntity>
        extends MultiItemRecyclerViewAdapter<T, BaseViewHolder> {


    public MultipleItemQuickAdapter() {
        // Starts with null as the initial data.
        super(null);
        // 注册每种item类型对应的布局
        addItemType(1001, R.layout.item_news);
        addItemType(1005, R.layout.item_supply_demand);
        addItemType(1003, R.layout.item_question);
        addItemType(1004, R.layout.item_response);
        addItemType(1008, R.layout.item_dynamic);
        addItemType(1006, R.layout.item_follow);
        addItemType(1007, R.layout.item_message);
        addItemType(1009, R.layout.item_collection_question);
        addItemType(1010, R.layout.item_collection_response);
    }


    @Override
    protected void convert(BaseViewHolder helper, T item, int position) {
        // The switch uses the holder's view type, so the hook chosen matches the row's layout code
        // and not a field read from the item.
        switch (helper.getItemViewType()) {
            case 1001:
                convertNews(helper, item);
                break;
            case 1005:
                convertSupplyDemand(helper, item);
                break;
            case 1003:
                convertQuestion(helper, item);
                break;
            case 1004:
                convertResponse(helper, item);
                break;
            case 1008:
                convertDynamic(helper, item);
                break;
            case 1006:
                convertFollow(helper, item);
                break;
            case 1007:
                convertMessage(helper, item);
                break;
            case 1009:
                // 1009 shares convertQuestion with 1003, so that hook has to work with the views
                // of both item_question and item_collection_question.
                convertQuestion(helper, item);
                break;
            case 1010:
                // 1010 shares convertResponse with 1004, so that hook has to handle both response
                // layouts.
                convertResponse(helper, item);
                break;
        }
    }

    /**
     * Empty by default; overriding this hook is the only way to bind rows of type 1008.
     */
    protected void convertDynamic(BaseViewHolder helper, T item) {

    }

    protected void convertQuestion(BaseViewHolder helper, T item) {

    }

    protected void convertFollow(BaseViewHolder helper, T item) {

    }

    protected void convertResponse(BaseViewHolder helper, T item) {

    }

    protected void convertSupplyDemand(BaseViewHolder helper, T item) {

    }

    protected void convertNews(BaseViewHolder helper, T item) {

    }

    protected void convertMessage(BaseViewHolder helper, T item) {

    }
}
