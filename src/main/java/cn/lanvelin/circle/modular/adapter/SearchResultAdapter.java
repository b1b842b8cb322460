/*
 * Binds topic search results into rows that show the title and content with the search keyword
 * coloured blue, an optional thumbnail and a type label. The keyword is read at bind time, so
 * setKeyword affects only rows bound after it is called; it does not refresh the list itself.
 */
package cn.lanvelin.circle.modular.adapter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseRecyclerViewAdapter<TopicEntity, BaseViewHolder> {

    private String keyword;

    public SearchResultAdapter() {
        super(R.layout.item_search_result);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicEntity data, int position) {
        String title = data.getTitle();
        holder.setText(R.id.tv_title, SpanResourceUtil.colorSubstring(mContext, keyword, title, R.color.default_blue_color));
        String content = data.getContent();
        // The content uses the same keyword and highlight colour as the title.
        holder.setText(R.id.tv_content, SpanResourceUtil.colorSubstring(mContext, keyword, content, R.color.default_blue_color));
        List<String> imageList = data.getTopicFileList();
        // Only the first attached file is shown, and only when the list exists and is non-empty;
        // otherwise the image is hidden, so a reused row drops the picture of its last topic.
        holder.setVisible(R.id.iv_search_item, imageList != null && imageList.size() > 0);
        if (imageList != null && imageList.size() > 0) {
            // The first file is loaded with the SMALL_IMAGE type.
            holder.setImageUrl(R.id.iv_search_item, imageList.get(0), ImageLoadHelper.ImageType.SMALL_IMAGE);
        }
        // Types 1 to 4 map to the labels for news, encyclopedia, question and answer, and supply
        // and demand, all with a blue outline and blue text. Every other value, including 0, gets
        // the advertisement label on a solid gray background with hint-coloured text.
        int type = data.getTopicType();
        if (type == 1) {
            holder.setText(R.id.tv_type, "资讯");
            holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_half_hollow_blue);
            holder.setTextColor(R.id.tv_type, SpanResourceUtil.getColor(mContext, R.color.default_blue_color));
        } else if (type == 2) {
            holder.setText(R.id.tv_type, "百科");
            holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_half_hollow_blue);
            holder.setTextColor(R.id.tv_type, SpanResourceUtil.getColor(mContext, R.color.default_blue_color));
        } else if (type == 3) {
            holder.setText(R.id.tv_type, "问答");
            holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_half_hollow_blue);
            holder.setTextColor(R.id.tv_type, SpanResourceUtil.getColor(mContext, R.color.default_blue_color));
        } else if (type == 4) {
            holder.setText(R.id.tv_type, "供需");
            holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_half_hollow_blue);
            holder.setTextColor(R.id.tv_type, SpanResourceUtil.getColor(mContext, R.color.default_blue_color));
        } else {
            // Example: a topic type of 7 falls through to this branch and is shown as an
            // advertisement.
            holder.setText(R.id.tv_type, "广告");
            holder.setBackgroundRes(R.id.tv_type, R.drawable.shape_half_solid_gray);
            holder.setTextColor(R.id.tv_type, SpanResourceUtil.getColor(mContext, R.color.default_hint_color));
        }
    }
}
