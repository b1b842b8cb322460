/*
 * Shows one question (topic) with its author, text, images, like and favorite counts in a header
 * view, followed by a paged list of answers in a RecyclerView. initListeners reads the topic id
 * and asks the presenter for the topic, showTopicDetail fills the header and then requests the
 * answers, and showAnswers installs the header and the list. initData wires listeners onto header
 * views that initPromptLayout creates, so it relies on those views existing. The like and favorite
 * state of the header lives in Boolean tags on the icons and is flipped only when the presenter
 * reports a result.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.DynamicAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.contract.DetailProblemContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.TopicDetailPresenter;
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

/*
 * @description 问题详情
 */
public class DetailProblemActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener,
        DetailProblemContract.View, BaseRecyclerViewAdapter.OnItemChildClickListener, BaseRecyclerViewAdapter.OnItemClickListener,
        BaseRecyclerViewAdapter.OnLoadMoreListener {

    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.layout_content)
    View layout_content;
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Topic id used by the topic-level presenter calls; it stays 79 when the launching bundle is
     * missing or has no "resourceId".
     */
    private long resourceId = 79;

    //评论列表
    private DynamicAdapter dynamicAdapter;

    //头像
    private CircleImageView headerImage;
    /**
     * Holds the topic images for the nine-grid; the same list feeds the photo viewer, and its
     * first item becomes the share thumbnail.
     */
    private ImageGridAdapter photoAdapter;
    /**
     * Request code that onActivityResult matches to know an answer was posted.
     */
    private static final int REQUEST_ADD_ANSWER = 0x13;

    /**
     * Header views, all found inside headerView and filled by showTopicDetail.
     */
    private TextView nameView, timeView,
            titleView, contentView,
            commentCount, likedTotal,
            collectionTotal, answerTotal;

    private NineGridLayout nineGridLayout;

    //添加答案
    private View addAnswerButton, inviteAnswerButton;
    /**
     * likedIcon and collectionIcon carry the current state as a Boolean tag that onClick casts to
     * boolean, so the header must have been filled by showTopicDetail before those taps.
     */
    private IconFontTextView likedIcon, collectionIcon, shareIcon;
    //头部
    private View headerView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_prolem;
    }

    /**
     * Protected factory so a subclass can supply another presenter; every other method casts
     * presenter to DetailProblemContract.Presenter, so the returned object must implement it.
     */
    protected DetailProblemContract.Presenter newPresenter() {
        return new TopicDetailPresenter(this);
    }


    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();

        setAllTitleColor(R.color.default_menu_gray_color);
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);

        // Inflated with no parent because it is attached later as the adapter's header view rather
        // than to the activity layout.
        headerView = View.inflate(this, R.layout.layout_detail_problem_header, null);

        addAnswerButton = headerView.findViewById(R.id.btn_add_answer);
        inviteAnswerButton = headerView.findViewById(R.id.btn_invite_answer);

        titleView = (TextView) headerView.findViewById(R.id.tv_ency_title);
        contentView = (TextView) headerView.findViewById(R.id.tv_ency_content);
        nineGridLayout = (NineGridLayout) headerView.findViewById(R.id.nine_grid);

        likedTotal = (TextView) headerView.findViewById(R.id.tv_liked_total);
        likedIcon = (IconFontTextView) headerView.findViewById(R.id.tv_liked_img);
        collectionTotal = (TextView) headerView.findViewById(R.id.tv_collection_total);
        collectionIcon = (IconFontTextView) headerView.findViewById(R.id.tv_collection_img);

        answerTotal = (TextView) headerView.findViewById(R.id.tv_answer_total);

        commentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);

        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_time);
        headerImage = (CircleImageView) headerView.findViewById(R.id.iv_header);
        shareIcon = (IconFontTextView) headerView.findViewById(R.id.font_share);

        // Pull-to-refresh stays off until content exists; onPromptShown or the first non-load-more
        // showAnswers turns it back on.
        swipeRefreshLayout.setEnabled(false);

        dynamicAdapter = new DynamicAdapter(true);
        photoAdapter = new ImageGridAdapter();
        nineGridLayout.setAdapter(photoAdapter);

        rv_comment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_comment.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        rv_comment.setAdapter(dynamicAdapter);
    }


    @Override
    protected void initData() {
        super.initData();
        headerView.findViewById(R.id.layout_liked).setOnClickListener(this);
        headerView.findViewById(R.id.layout_collection).setOnClickListener(this);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnLoadMoreListener(this, rv_comment);
        swipeRefreshLayout.setOnRefreshListener(this);
        shareIcon.setOnClickListener(this);
        addAnswerButton.setOnClickListener(this);
        inviteAnswerButton.setOnClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
        headerImage.setOnClickListener(this);
        // Tapping any image opens the viewer with the full image list under "select_list"; the
        // clicked position is not passed, and onAddClick does nothing.
        nineGridLayout.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {

            }

            @Override
            protected void onItemClick(View view, int position) {
                if (photoAdapter != null) {
                    final ArrayList<String> urlList = new ArrayList<>();
                    urlList.addAll(photoAdapter.getImageList());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("select_list", urlList);
                    startActivityWithBundle(PhotoSeeActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Reads the topic id from the "ACTIVITY_BUNDLE" extra, then starts the load chain that ends in
     * showTopicDetail and showAnswers.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            resourceId = bundle.getLong("resourceId", 79);
        }
        ((DetailProblemContract.Presenter) presenter).loadTopic(resourceId);
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }


    /**
     * Re-enables pull-to-refresh and stops a running refresh indicator when the prompt layout is
     * shown.
     */
    @Override
    protected void onPromptShown() {
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The menu opens only when no refresh is running and the content is visible; any item
        // chosen sends the same report call for this topic, whatever its position.
        if (swipeRefreshLayout.isRefreshing() || layout_content.getVisibility() != View.VISIBLE) return;
        PopupMenuHelper.showMenu(getContext(), ((DetailProblemContract.Presenter) presenter).getMenuItems(), titleRightLayout, new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, MenuEntity entity) {
                ((DetailProblemContract.Presenter) presenter).submitReport(resourceId, 1);
            }
        });
    }

    /**
     * Handles clicks for the header views registered in initData, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.font_share:
                String topicTitle = titleView.getText().toString();
                String introduce = contentView.getText().toString();
                // The share URL comes from the tag set in showTopicDetail; before that it is null.
                String shareUrl = (String) shareIcon.getTag();

                // Uses the first topic image as the thumbnail, or an empty string when there are
                // no images.
                ShareHelper.shareWeb(this,
                        topicTitle,
                        introduce,
                        (photoAdapter == null || photoAdapter.getCount() <= 0) ? "" : photoAdapter.getItem(0),
                        shareUrl,
                        ShareHelper.shareListener);
                break;
            case R.id.btn_add_answer://添加答案
                // Adds this topic's id to the activity bundle and launches for a result that
                // onActivityResult checks with REQUEST_ADD_ANSWER.
                Bundle bundle = getActivityBundle();
                bundle.putLong("resourceId", resourceId);
                launchForResultWithBundle(this, ReleaseAnswerActivity.class, REQUEST_ADD_ANSWER, bundle);
                break;
            case R.id.btn_invite_answer://邀请回答
                String inviteTopicTitle = titleView.getText().toString();
                String inviteIntroduce = contentView.getText().toString();
                String inviteShareUrl = (String) shareIcon.getTag();

                ShareHelper.shareWebWithBoard(this,
                        inviteTopicTitle,
                        inviteIntroduce,
                        (photoAdapter == null || photoAdapter.getCount() <= 0) ? "" : photoAdapter.getItem(0),
                        inviteShareUrl,
                        "邀请你的朋友来添加回答",
                        "取消邀请",
                        ShareHelper.shareListener);
                break;
            case R.id.layout_collection:
                // Sends the opposite of the current favorite state with type 1 for the topic (list
                // items pass 2); the icon is not changed here but in onFavoriteResult.
                boolean isCollection = (boolean) collectionIcon.getTag();
                ((DetailProblemContract.Presenter) presenter).submitFavorite(resourceId, !isCollection, 1);
                break;
            case R.id.layout_liked:
                // Same pattern as favorites: request the toggled praise state and let
                // onPraiseResult update the icon and count.
                boolean isLiked = (boolean) likedIcon.getTag();
                ((DetailProblemContract.Presenter) presenter).submitPraise(resourceId, !isLiked, 1);
                break;
            case R.id.iv_header:
                // The tag holds the author's user id as a string, set in showTopicDetail; until
                // then the tap is ignored.
                if (nameView.getTag() != null) {
                    String userId = nameView.getTag().toString();
                    Bundle userBundle = new Bundle();
                    userBundle.putString("user_id", userId);
                    startActivityWithBundle(PersonMainPageActivity.class, userBundle);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view the keyboard is hidden, and the event is
        // consumed only when hideKeyboard reports success, so that first tap does not also hit the
        // view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, ev) && KeyboardUtils.hideKeyboard(this, v)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After an answer is posted successfully, the refresh indicator is started; other request
        // codes pass straight through.
        if (requestCode == REQUEST_ADD_ANSWER && resultCode == RESULT_OK) {
            swipeRefreshLayout.animateRefreshStart();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the UMeng share API so its share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the header from the topic and its author, stores ids and URLs in view tags, and
     * finally asks for the answers, so answers are always requested after a topic arrives.
     */
    @Override
    public void showTopicDetail(TopicEntity entity) {
        //显示主题
        final UserInfoEntity infoEntity = entity.getUserInfoDTO();
        ImageLoadHelper.loadImage(this, infoEntity.getUserAvatar(), headerImage, ImageLoadHelper.ImageType.HEAD_IMAGE);

        final String nickname;
        // An authStatus of 1 shows the user name plus an auth badge image span after a separator;
        // any other value shows the nickname with no badge.
        if (infoEntity.getAuthStatus() == 1) {
            nickname = infoEntity.getUserName();
        } else {
            nickname = infoEntity.getNickName();
        }
        final String authIcon = SpanResourceUtil.getString(getContext(), R.string.icon_auth);
        final String separator = SpanResourceUtil.getString(getContext(), R.string.space);

        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(nickname);
        if (infoEntity.getAuthStatus() == 1) {
            ssb.append(separator)
                    .append(SpanResourceUtil.imageSpanWholeText(getContext(), authIcon, R.mipmap.add_v));
        }

        nameView.setText(ssb);
        timeView.setText(DateUtils.formatTime(entity.getCreateTime()));


        titleView.setText(entity.getTitle());
        // Counts go through formatCount with a limit of 999; the comment hint uses the raw reply
        // count.
        answerTotal.setText(KeyboardUtils.formatCount(entity.getReplyCnt(), 999));
        commentCount.setText(SpanResourceUtil.getFormattedString(getContext(), R.string.answer_count_hint, entity.getReplyCnt()));
        collectionTotal.setText(KeyboardUtils.formatCount(entity.getFavoriteCnt(), 999));
        likedTotal.setText(KeyboardUtils.formatCount(entity.getPraiseCnt(), 999));

        // The Boolean tag is the source of truth for later toggles, and the colour shows red when
        // praised and gray otherwise.
        likedIcon.setTag(entity.isPraise());
        if (entity.isPraise()) {
            likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }

        collectionIcon.setTag(entity.isFavorite());
        if (entity.isFavorite()) {
            collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }

        contentView.setText(entity.getContent());
        // Replacing the image list here also changes what sharing and the photo viewer use.
        photoAdapter.setImageList(entity.getTopicFileList());
        //设置分享地址
        shareIcon.setTag(entity.getShareUrl());
        nameView.setTag(String.valueOf(infoEntity.getUserId()));
        //加载评论
        ((DetailProblemContract.Presenter) presenter).loadComments(resourceId);
    }

    /**
     * A load-more result is appended, while any other result replaces the list and ensures the
     * header is attached exactly once.
     */
    @Override
    public void showAnswers(List<DynamicEntity> list, boolean isLoadMore) {
        if (isLoadMore) {
            if (!CollectionUtils.isEmpty(list)) {
                dynamicAdapter.addData(list);
            }
        } else {
            // The first full load is the point where pull-to-refresh becomes usable.
            swipeRefreshLayout.setEnabled(true);
            dynamicAdapter.setNewData(list);
            LinearLayout headerLayout = dynamicAdapter.getHeaderLayout();
            if (headerLayout == null || headerLayout.indexOfChild(headerView) < 0) {
                dynamicAdapter.addHeaderView(headerView);
            }
        }
        // A page of at least 10 answers keeps load-more on; for example 10 items calls
        // loadMoreComplete, while 7 items, an empty list or null turns load-more off.
        if (!CollectionUtils.isEmpty(list) && list.size() >= 10) {
            dynamicAdapter.loadMoreComplete();
        } else {
            dynamicAdapter.setEnableLoadMore(false);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Marks the pending load-more as failed so the adapter can offer a retry.
     */
    @Override
    public void onCommentsLoadFailed() {
        dynamicAdapter.loadMoreFail();
    }

    @Override
    public void onPraiseResult(boolean isListItem, long dynamicsId, int totalCount) {
        // The search entity carries only the dynamicsId for getItemPosition. An empty list or a
        // missing item leaves the UI unchanged.
        if (isListItem) {
            DynamicEntity searchEntity = new DynamicEntity();
            searchEntity.setDynamicsId(dynamicsId);

            if (dynamicAdapter.getItemCount() <= 0) return;
            int position = dynamicAdapter.getItemPosition(searchEntity);
            if (position <= -1) return;

            //局部刷新
            DynamicEntity item = dynamicAdapter.getItem(position);
            if (item != null) {
                // The item's praise flag is flipped locally and its count replaced by the server
                // total before only that row is redrawn.
                item.setPraise(!item.isPraise());
                item.setPraiseCnt(totalCount);
                dynamicAdapter.refreshNotifyItemChanged(position);
            }
        } else {
            // For the header, the current tag is inverted locally, with red for newly liked and
            // gray for unliked, and the count is taken from the result rather than computed.
            boolean isLiked = (boolean) likedIcon.getTag();
            if (!isLiked) {
                likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            likedIcon.setTag(!isLiked);
            likedTotal.setText(KeyboardUtils.formatCount(totalCount, 999));
        }
    }

    /**
     * Mirrors onPraiseResult for favorites: the header branch flips the collection tag and colour,
     * and the list branch finds the answer by id and redraws that row.
     */
    @Override
    public void onFavoriteResult(boolean isListItem, long dynamicsId, int totalCount) {
        if (!isListItem) {
            boolean isStar = (boolean) collectionIcon.getTag();
            if (!isStar) {
                collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            collectionIcon.setTag(!isStar);
            collectionTotal.setText(KeyboardUtils.formatCount(totalCount, 999));
        } else {
            DynamicEntity searchEntity = new DynamicEntity();
            searchEntity.setDynamicsId(dynamicsId);
            int position = dynamicAdapter.getItemPosition(searchEntity);
            // Unlike praise, there is no item-count check here; getItemPosition alone decides.
            if (position <= -1) return;

            //局部刷新
            DynamicEntity item = dynamicAdapter.getItem(position);
            if (item != null) {
                // Flips the stored favorite flag and takes the new total from the result.
                item.setFavorite(!item.isFavorite());
                item.setFavoriteCnt(totalCount);
                dynamicAdapter.refreshNotifyItemChanged(position);
            }
        }
    }

    @Override
    public void showReportSuccess() {
        showMessage("举报成功");
    }

    @Override
    public void hidePromptLayout() {
        // INVISIBLE keeps the prompt layout's space in the layout.
        promptLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * For answer rows, like and favorite send the toggled state with type 2 and the answer's id,
     * and the avatar opens that user's profile page.
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (adapter instanceof DynamicAdapter) {
            DynamicEntity dynamicEntity = dynamicAdapter.getItem(position);
            assert dynamicEntity != null;
            if (view.getId() == R.id.layout_liked) {
                ((DetailProblemContract.Presenter) presenter).submitPraise(dynamicEntity.getDynamicsId(), !dynamicEntity.isPraise(), 2);
            } else if (view.getId() == R.id.layout_collection) {
                ((DetailProblemContract.Presenter) presenter).submitFavorite(dynamicEntity.getDynamicsId(), !dynamicEntity.isFavorite(), 2);
            } else if (view.getId() == R.id.iv_user_header) {
                String userId = dynamicEntity.getUserInfo().getUserId();
                Bundle bundle = getActivityBundle();
                bundle.putString("user_id", userId);
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
        }
    }

    /**
     * Pull-to-refresh reloads the topic, which in turn requests the answers again through
     * showTopicDetail.
     */
    @Override
    public void onRefresh() {
        ((DetailProblemContract.Presenter) presenter).loadTopic(resourceId);
    }

    /**
     * Reloading is routed through the refresh indicator rather than calling the presenter
     * directly.
     */
    @Override
    public void onReload() {
        swipeRefreshLayout.animateRefreshStart();
    }

    /**
     * Requests the next answers for the current topic; the result arrives in showAnswers or
     * onCommentsLoadFailed.
     */
    @Override
    public void loadMore() {
        ((DetailProblemContract.Presenter) presenter).loadComments(resourceId);
    }

    /**
     * Tapping an answer row opens its detail screen, passing the answer's dynamicsId under the
     * "resourceId" key.
     */
    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (adapter instanceof DynamicAdapter) {
            DynamicEntity dynamicEntity = dynamicAdapter.getItem(position);
            if (dynamicEntity != null) {
                Bundle bundle = getActivityBundle();
                bundle.putLong("resourceId", dynamicEntity.getDynamicsId());
                startActivityWithBundle(DetailAnswerActivity.class, bundle);
            }
        }
    }
}
