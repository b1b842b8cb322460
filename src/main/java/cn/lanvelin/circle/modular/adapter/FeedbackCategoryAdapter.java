/*
 * Binds feedback category entities to rows that show the type name, styled as selected or not from
 * the entity's own selected flag.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseListAdapter;
import cn.lanvelin.circle.basic.ViewHolder;
import cn.lanvelin.circle.modular.entity.FeedbackCatoryEntity;

/**
 * 意见反馈品类adapter
 */

public class FeedbackCategoryAdapter extends BaseListAdapter<FeedbackCatoryEntity> {

    public FeedbackCategoryAdapter() {
        super(R.layout.item_feed_back_catory);
    }

    @Override
    public void bindData(ViewHolder helper, FeedbackCatoryEntity item) {
        helper.setText(R.id.item_catory, item.getTypeName());
        // Both branches set the text colour and the background, so a recycled row never keeps the
        // other state's styling.
        if (item.isSelected()) {
            helper.setTextColor(R.id.item_catory, R.color.color_white);
            helper.setBackgroundRes(R.id.rly_content, R.drawable.shape_solid_blue);
        }else {
            helper.setTextColor(R.id.item_catory, R.color.default_light_black_color);
            helper.setBackgroundRes(R.id.rly_content, R.drawable.shape_stroke_gray);
        }
    }
}
