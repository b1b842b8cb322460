/*
 * Shows the detail screen of one supply-and-demand topic: a header view with the author, title,
 * text, images and like, favorite and share controls sits above a paged list of comments.
 * initListeners reads the topic id from the "ACTIVITY_BUNDLE" extra and asks the presenter for the
 * topic. showTopicDetail fills the header and then requests comments, which arrive in
 * showDynamics. The header's like and favorite state lives as Boolean tags on the two icons, and a
 * tap only sends the inverse; icons change when updatePraiseState or updateFavoriteState reports
 * back. Pull-to-refresh stays off until the first comment page is shown, and a refresh reloads the
 * whole topic.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.TopicContract;
import cn.lanvelin.circle.modular.adapter.DynamicAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.SupplyDemandDetailPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PopupMenuHelper;
import cn.lanvelin.circle.util.ShareHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.CircleImageView;
import cn.lanvelin.circle.widget.IconFontTextView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.RecycleViewDivider;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 供求详情页面
 */

public class DetailSupplyAndDemandActivity extends BaseMvpActivity
        implements SwipeRefreshLayout.OnRefreshListener, TopicContract.View, BaseRecyclerViewAdapter.OnItemChildClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

    /**
     * Filled by the generated DetailSupplyAndDemandActivity_ViewBinding; each of these ids must
     * exist in the activity layout or binding fails.
     */
    @BindView(R.id.rv_comment)
    RecyclerView rv_Reply;
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_release_content)
    EditText et_release_content;
    @BindView(R.id.btn_release_comment)
    Button btn_release_Reply;
    /**
     * Also handed to the base class as the prompt content, and its visibility decides whether the
     * title-right menu may open.
     */
    @BindView(R.id.layout_content)
    View layout_content;

    /**
     * Inflated in code rather than bound, and attached to the comment adapter as its header only
     * when a non-load-more page arrives.
     */
    private View headerView;
    private ImageGridAdapter imageAdapter;
    private DynamicAdapter dynamicAdapter;
    /**
     * Stays 0 when the start bundle is missing; every topic-level presenter call (load, report,
     * like, favorite, load more) uses it.
     */
    private long topicId;

    private TextView titleText;
    private TextView answerCountText;
    private TextView commentCountText;
    private TextView collectCountText;
    private TextView likeCountText;
    private IconFontTextView likeIcon;
    private IconFontTextView collectIcon;
    private IconFontTextView shareIcon;
    private TextView contentText;
    private TextView nameText;
    private TextView timeText;
    private CircleImageView avatarView;
    private NineGridLayout headerNineGrid;

    @Override
    protected Presenter createPresenter() {
        return createTopicPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_supply_and_demand;
    }

    /**
     * Every presenter use in this class casts to TopicContract.Presenter, so an override must
     * return an object of that type.
     */
    protected TopicContract.Presenter createTopicPresenter() {
        return new SupplyDemandDetailPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setAllTitleColor(R.color.default_menu_gray_color);
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);
        // The header's subviews are looked up here, so every header field below is null until this
        // method has run.
        headerView = View.inflate(this, R.layout.layout_detail_information_header, null);
        titleText = (TextView) headerView.findViewById(R.id.tv_ency_title);
        contentText = (TextView) headerView.findViewById(R.id.tv_ency_content);
        headerNineGrid = (NineGridLayout) headerView.findViewById(R.id.nine_grid);

        likeCountText = (TextView) headerView.findViewById(R.id.tv_liked_total);
        likeIcon = (IconFontTextView) headerView.findViewById(R.id.tv_liked_img);
        shareIcon = (IconFontTextView) headerView.findViewById(R.id.font_share);
        collectCountText = (TextView) headerView.findViewById(R.id.tv_collection_total);
        collectIcon = (IconFontTextView) headerView.findViewById(R.id.tv_collection_img);
        answerCountText = (TextView) headerView.findViewById(R.id.tv_answer_total);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment_count);

        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        avatarView = (CircleImageView) headerView.findViewById(R.id.iv_header);

        // Pull-to-refresh stays disabled until showDynamics handles the first full page, so the
        // user cannot pull before the topic is shown.
        swipeRefreshLayout.setEnabled(false);

        imageAdapter = new ImageGridAdapter();
        headerNineGrid.setAdapter(imageAdapter);

        dynamicAdapter = new DynamicAdapter(false);
        rv_Reply.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_Reply.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        rv_Reply.setAdapter(dynamicAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initPromptLayout having already built the adapter and header views; before
        // that these calls would hit null references.
        btn_release_Reply.setOnClickListener(this);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
        dynamicAdapter.setOnLoadMoreListener(this, rv_Reply);
        swipeRefreshLayout.setOnRefreshListener(this);
        shareIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        headerView.findViewById(R.id.layout_liked).setOnClickListener(this);
        headerView.findViewById(R.id.layout_collection).setOnClickListener(this);
        headerNineGrid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            protected void onItemClick(View view, int position) {
                if (imageAdapter != null) {
                    // The image list is copied into an ArrayList because Bundle.putStringArrayList
                    // accepts only that type.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(imageAdapter.getImageList());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("select_list", list);
                    startActivityWithBundle(PhotoSeeActivity.class, bundle);
                }
            }

            @Override
            public void onAddClick() {

            }
        });
    }

    @Override
    protected void initListeners() {
        // When the bundle is absent topicId keeps 0 and the load is still requested with that id.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            topicId = bundle.getLong("resourceId");
        }
        ((TopicContract.Presenter) presenter).loadTopic(topicId);
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }

    @Override
    protected void onPromptShown() {
        // Stops the spinner when the base class shows a prompt instead of content, such as after a
        // failed load.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onTitleRightClick(View view) {
        // Opens only while no refresh runs and content is visible; any menu item reports the
        // topic, using type 1 for the topic itself (list items use 2 in onItemChildClick).
        if (!swipeRefreshLayout.isRefreshing() && layout_content.getVisibility() == View.VISIBLE) {
            PopupMenuHelper.showMenu(getContext(), ((TopicContract.Presenter) presenter).getMenuItems(), titleRightLayout,
                    new MenuItemAdapter.OnMenuItemClickListener() {
                        @Override
                        public void onItemClick(int position, MenuEntity item) {
                            // 举报
                            ((TopicContract.Presenter) presenter).reportResource(topicId, 1);
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, then this switch handles the ids registered in
        // initData.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_release_comment:
                // The text goes to the presenter exactly as typed, empty text included.
                String comment = et_release_content.getText().toString();
                ((TopicContract.Presenter) presenter).submitComment(comment);
                break;

            case R.id.font_share:
                String title = titleText.getText().toString();
                String content = contentText.getText().toString();
                // The share URL is the tag set in showTopicDetail; the first header image, if any,
                // becomes the share thumbnail, otherwise an empty string is sent.
                String url = (String) shareIcon.getTag();
                String image = "";
                if (imageAdapter != null) {
                    if (imageAdapter.getCount() > 0) {
                        image = imageAdapter.getItem(0);
                    }
                }
                ShareHelper.shareWeb(this, title, content, image, url, ShareHelper.shareListener);
                break;

            case R.id.layout_liked:
                // Sends the inverse of the current state; the icon and count only change when the
                // presenter answers through updatePraiseState.
                boolean isPraise = (boolean) likeIcon.getTag();
                ((TopicContract.Presenter) presenter).submitPraise(topicId, !isPraise, 1);
                break;

            case R.id.layout_collection:
                boolean isFavorite = (boolean) collectIcon.getTag();
                ((TopicContract.Presenter) presenter).submitFavorite(topicId, !isFavorite, 1);
                break;

            case R.id.iv_header:
                // The tag holds the author's user id set in showTopicDetail, so the avatar does
                // nothing until the topic has loaded.
                if (nameText.getTag() != null) {
                    String userId = nameText.getTag().toString();
                    Bundle bundle = getActivityBundle();
                    bundle.putString("user_id", userId);
                    startActivityWithBundle(PersonMainPageActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击隐藏输入法面板
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a press outside the focused view the keyboard is hidden, and the touch is
            // consumed when hiding succeeded, so that tap does not also reach the view below.
            View view = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(view, ev)) {
                if (KeyboardUtils.hideKeyboard(this, view)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share SDK so its share callbacks can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTopicDetail(TopicEntity topic) {
        // 用户信息
        final UserInfoEntity userInfo = topic.getUserInfoDTO();
        // 用户头像
        ImageLoadHelper.loadImage(this, userInfo.getUserAvatar(), avatarView,
                ImageLoadHelper.ImageType.HEAD_IMAGE);
        // 用户昵称
        String name = userInfo.getAuthStatus() == 1 ? userInfo.getUserName() : userInfo.getNickName();
        // A verified author (auth status 1) shows the real user name followed by a space and the
        // verification icon as an image span; anyone else shows the nickname alone.
        String space = SpanResourceUtil.getString(getContext(), R.string.space);
        String icon = SpanResourceUtil.getString(getContext(), R.string.icon_auth);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(name);
        if (userInfo.getAuthStatus() == 1) {
            builder.append(space).append(SpanResourceUtil.imageSpanWholeText(getContext(), icon, R.mipmap.add_v));
        }
        nameText.setText(builder);

        // 发布时间
        timeText.setText(DateUtils.formatTime(topic.getCreateTime()));
        // 标题
        titleText.setText(topic.getTitle());
        // 回复数量
        answerCountText.setText(KeyboardUtils.formatCount(topic.getReplyCnt(), 999));
        // The comment heading shows the raw reply count in a string resource, while the counter
        // above passes it through formatCount with the limit 999.
        commentCountText.setText(SpanResourceUtil.getFormattedString(getContext(), R.string.answer_count_hint, topic.getReplyCnt()));
        // 收藏数量
        collectCountText.setText(KeyboardUtils.formatCount(topic.getFavoriteCnt(), 999));
        // 点赞数量
        likeCountText.setText(KeyboardUtils.formatCount(topic.getPraiseCnt(), 999));
        // 点赞状态
        likeIcon.setTag(topic.isPraise());
        // The Boolean tag is the state later read by onClick and updatePraiseState; red means
        // liked, gray means not.
        if (topic.isPraise()) {
            likeIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            likeIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        // 收藏状态
        collectIcon.setTag(topic.isFavorite());
        // Same scheme as the like icon: the tag stores the favorite flag, and red or gray shows
        // it.
        if (topic.isFavorite()) {
            collectIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            collectIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        // 内容
        contentText.setText(topic.getContent());
        // 图片
        imageAdapter.setImageList(topic.getTopicFileList());
        // 分享链接
        shareIcon.setTag(topic.getShareUrl());
        // 个人Id
        nameText.setTag(userInfo.getUserId());
        // 加载评论
        ((TopicContract.Presenter) presenter).loadComments(topic.getTopicId());
    }

    @Override
    public void showDynamics(List<DynamicEntity> list, boolean isLoadMore) {
        // A load-more page is appended only when it holds items; a refresh replaces the list,
        // re-enables pull-to-refresh and attaches the header once, checking that it is not already
        // a child of the header layout.
        if (isLoadMore) {
            // 加载更多
            if (!CollectionUtils.isEmpty(list)) {
                dynamicAdapter.addData(list);
            }
        } else {
            // 刷新
            swipeRefreshLayout.setEnabled(true);
            dynamicAdapter.setNewData(list);
            LinearLayout headerLayout = dynamicAdapter.getHeaderLayout();
            if (headerLayout == null || headerLayout.indexOfChild(headerView) < 0) {
                dynamicAdapter.addHeaderView(headerView);
            }
        }
        // A page of 10 or more items keeps paging open, while fewer items, or none, end it; e.g.
        // 10 items call loadMoreComplete, 7 or null call loadMoreEnd(false).
        if (!CollectionUtils.isEmpty(list) && list.size() >= 10) {
            dynamicAdapter.loadMoreComplete();
        } else {
            dynamicAdapter.loadMoreEnd(false);
        }

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCommentsLoadFailed() {
        // The pending load-more is ended first, then marked failed.
        dynamicAdapter.loadMoreComplete();
        dynamicAdapter.loadMoreFail();
    }

    @Override
    public void updatePraiseState(boolean isList, long id, int count) {
        // true means a comment in the list: a probe entity carrying only the id is used to find
        // its position, and the item's praise flag is flipped and its count replaced by the
        // presenter's value.
        if (isList) {
            DynamicEntity dynamics = new DynamicEntity();
            dynamics.setDynamicsId(id);
            if (dynamicAdapter.getItemCount() > 0) {
                int position = dynamicAdapter.getItemPosition(dynamics);
                if (position > -1) {
                    DynamicEntity oldDynamics = dynamicAdapter.getItem(position);
                    if (oldDynamics != null) {
                        oldDynamics.setPraise(!oldDynamics.isPraise());
                        oldDynamics.setPraiseCnt(count);
                        dynamicAdapter.refreshNotifyItemChanged(position);
                    }
                }

            }
        } else {
            // For the header, the stored tag is flipped, the color follows the new state, and the
            // count comes from the presenter.
            boolean isPraise = (boolean) likeIcon.getTag();
            if (!isPraise) {
                likeIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                likeIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            likeIcon.setTag(!isPraise);
            likeCountText.setText(KeyboardUtils.formatCount(count, 999));
        }

    }

    @Override
    public void updateFavoriteState(boolean isList, long id, int count) {
        // Header favorites flip the collect icon's tag and color; list favorites find the comment
        // with an id-only probe and flip its flag and count.
        if (!isList) {
            boolean isFavorite = (boolean) collectIcon.getTag();
            if (!isFavorite) {
                collectIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                collectIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            collectIcon.setTag(!isFavorite);
            collectCountText.setText(KeyboardUtils.formatCount(count, 999));
        } else {
            DynamicEntity dynamics = new DynamicEntity();
            dynamics.setDynamicsId(id);
            int position = dynamicAdapter.getItemPosition(dynamics);
            if (position > -1) {
                DynamicEntity oldDynamics = dynamicAdapter.getItem(position);
                if (oldDynamics != null) {
                    oldDynamics.setFavorite(!oldDynamics.isFavorite());
                    oldDynamics.setFavoriteCnt(count);
                    dynamicAdapter.refreshNotifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onCommentSuccess() {
        // After a posted comment the input is emptied and the swipe layout's refresh animation is
        // started.
        et_release_content.getText().clear();
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void onReportSuccess() {
        showMessage("举报成功");
    }

    @Override
    public void hidePromptLayout() {
        // INVISIBLE rather than GONE keeps the prompt's layout space while hiding it.
        promptLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Comment items use resource type 2 for like and favorite; the avatar opens the comment
        // author's home page.
        if (adapter instanceof DynamicAdapter) {
            DynamicEntity dynamics = dynamicAdapter.getItem(position);
            assert dynamics != null;
            if (view.getId() == R.id.layout_liked) {
                // 点赞
                ((TopicContract.Presenter) presenter).submitPraise(dynamics.getDynamicsId(), !dynamics.isPraise(), 2);
            } else if (view.getId() == R.id.layout_collection) {
                // 收藏
                ((TopicContract.Presenter) presenter).submitFavorite(dynamics.getDynamicsId(), !dynamics.isFavorite(), 2);
            } else if (view.getId() == R.id.iv_user_header) {
                // 个人头像
                String userId = dynamics.getUserInfo().getUserId();
                Bundle bundle = getActivityBundle();
                bundle.putString("user_id", userId);
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
        }
    }

    @Override
    public void loadMore() {
        ((TopicContract.Presenter) presenter).loadComments(topicId);
    }

    /**
     * Reloading the topic also reloads the comments, because showTopicDetail requests them once
     * the header is filled.
     */
    @Override
    public void onRefresh() {
        ((TopicContract.Presenter) presenter).loadTopic(topicId);
    }

    @Override
    public void onReload() {
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Opens the comment's own detail screen under the same "resourceId" key this activity
        // reads for its topic.
        DynamicEntity dynamics = dynamicAdapter.getItem(position);
        if (dynamics != null) {
            long rid = dynamics.getDynamicsId();
            Bundle bundle = new Bundle();
            bundle.putLong("resourceId", rid);
            startActivityWithBundle(DetailDynamicActivity.class, bundle);
        }
    }
}
