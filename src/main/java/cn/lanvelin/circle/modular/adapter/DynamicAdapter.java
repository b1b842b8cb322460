/*
 * Renders posts in a list: author name with an icon span for authenticated users, avatar,
 * formatted time, content text, praise, reply and favorite counts, and red or gray praise and
 * favorite marks. The detailMode flag given at construction shows the collection block and skips
 * the picture grid. In list mode each bind attaches a new ImageGridAdapter holding the post's
 * pictures. One SpannableStringBuilder is reused for every name, and the icon and space strings
 * are read from mContext on the first bind and kept for later binds.
 */
package cn.lanvelin.circle.modular.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

import java.util.List;

public class DynamicAdapter extends BaseRecyclerViewAdapter<DynamicEntity, BaseViewHolder> {

    /**
     * bottomVisible starts true, so the bottom bar shows unless setBottomVisible(false) is called
     * before rows are bound.
     */
    private boolean detailMode,bottomVisible = true;
    /**
     * Reused for every row instead of allocating a builder per bind; bindDynamic clears it before
     * each use.
     */
    private SpannableStringBuilder nameBuilder;
    private String authIconText,spaceText;

    public DynamicAdapter(boolean detailMode) {
        super(R.layout.item_comment_list);
        this.detailMode = detailMode;
        nameBuilder = new SpannableStringBuilder();
    }

    /**
     * Only rows bound after this call pick up the value, because nothing here asks the list to
     * rebind.
     */
    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        bindPayloads(holder, position, payloads);
    }

    public void bindPayloads(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder,position);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicEntity o, int position) {
        bindDynamic(helper, o, position);
    }

    protected void bindDynamic(BaseViewHolder helper, DynamicEntity item, int position) {
        // Only the icon text is checked because both strings are always loaded together.
        if (StringUtil.isEmpty(authIconText)) {
            authIconText = SpanResourceUtil.getString(mContext, R.string.icon_auth);
            spaceText = SpanResourceUtil.getString(mContext, R.string.space);
        }
        UserInfoEntity userInfo = item.getUserInfo();
        String userName = userInfo.getNickName();
        // When authStatus is 1, userName is shown instead of nickName, and below the auth icon
        // span is appended after a space.
        if(userInfo.getAuthStatus() == 1){
            userName = userInfo.getUserName();
        }
        // Clearing first keeps the previous row's name and icon from leaking into this one.
        nameBuilder.clear();
        nameBuilder.append(userName);
        if(userInfo.getAuthStatus() == 1) {
            nameBuilder.append(spaceText)
                    .append(SpanResourceUtil.imageSpanWholeText(mContext,
                            authIconText, R.mipmap.add_v));
        }
        String time =  DateUtils.formatTime(item.getCreateTime());
        TextView expressionContentView = (TextView) helper.getView(R.id.tv_comment_content);
        // The content is limited to three lines with a trailing ellipsis only when an item click
        // listener is set; otherwise the content view's line settings are left unchanged.
        if(getOnItemClickListener() != null){
            expressionContentView.setMaxLines(3);
            expressionContentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        expressionContentView.setText(item.getDynamicsContent());
        int redColor = R.color.default_menu_red_color;
        // Each count goes through KeyboardUtils.formatCount with 999 as its limit before it is
        // shown.
        helper
                .setText(R.id.tv_user_name, nameBuilder)
                .setImageUrl(R.id.iv_user_header, userInfo.getUserAvatar(),ImageLoadHelper.ImageType.HEAD_IMAGE)
                .setText(R.id.tv_time, time)
                .setText(R.id.tv_liked_total, KeyboardUtils.formatCount(item.getPraiseCnt(),
                        999))
                .setText(R.id.tv_answer_total, KeyboardUtils.formatCount(item.getReplyCnt(),
                        999))
                .setText(R.id.tv_collection_total, KeyboardUtils.formatCount(item.getFavoriteCnt(),
                        999))
                .setVisible(R.id.layout_collection,detailMode)
                .setVisible(R.id.bottom_layout,bottomVisible)
                .addOnClickListener(R.id.layout_collection)
                .addOnClickListener(R.id.iv_user_header)
                .addOnClickListener(R.id.layout_liked)
                .setTextColor(R.id.tv_liked_img, SpanResourceUtil.getColor(mContext,
                        item.isPraise() ? R.color.default_menu_red_color
                                : R.color.default_menu_gray_color))
                .setTextColor(R.id.tv_collection_img, SpanResourceUtil.getColor(mContext,
                        item.isFavorite() ? redColor : R.color.default_menu_gray_color));
        // In list mode a fresh ImageGridAdapter is set on the grid before its picture list is
        // filled.
        if(!detailMode){
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter();
            NineGridLayout nineGridLayout = (NineGridLayout) helper
                    .getView(R.id.nine_grid);
            nineGridLayout.setAdapter(imageGridAdapter);
            imageGridAdapter.setImageList(item.getPicList());
        }
    }
}
