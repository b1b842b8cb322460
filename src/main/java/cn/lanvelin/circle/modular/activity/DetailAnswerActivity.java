/*
 * Shows one answer with a header above a paged list of its replies. The header holds the title,
 * content, images, author and counts. initListeners reads resourceId and asks the presenter for
 * the detail. The presenter calls showDynamic, which requests the replies and then fills the
 * header. showDynamicList puts the replies into commentAdapter and attaches headerView once. The
 * current praise and favorite states live as Boolean tags on likedIcon and collectionIcon: click
 * handlers read them to ask for the opposite state, and the result callbacks flip them.
 * Pull-to-refresh stays disabled until the prompt layout is shown or a first full reply list
 * arrives.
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
import cn.lanvelin.circle.modular.adapter.DynamicAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.contract.DetailAnswerContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.DynamicDetailPresenter;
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

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class DetailAnswerActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, DetailAnswerContract.DetailAnswerView
        ,
        BaseRecyclerViewAdapter.OnItemChildClickListener, BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {
    /**
     * Request code checked in onActivityResult; a RESULT_OK result under this code starts an
     * animated refresh of the whole page.
     */
    private final static int REQUEST_REFRESH = 0x13;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_release_content)
    EditText et_release_content;
    @BindView(R.id.btn_release_comment)
    Button btn_release_comment;
    @BindView(R.id.layout_content)
    View layout_content;
    /**
     * Inflated in code rather than bound with BindView, because it is not part of the activity
     * layout: it is handed to commentAdapter as a list header in showDynamicList.
     */
    private View headerView;//头部视图
    private TextView encyTitle;
    private TextView encyContent;
    private TextView nameView;
    private TextView timeView;
    private TextView likedTotal;
    private IconFontTextView likedIcon;
    private TextView collectionTotal;
    private IconFontTextView collectionIcon;
    private TextView commentCount;
    private TextView answerTotal;
    private NineGridLayout nineGrid;
    private CircleImageView headerImage;
    private IconFontTextView shareIcon;
    private DynamicAdapter commentAdapter;//评论回复列表
    private ImageGridAdapter imageAdapter;//图片展示适配器
    /**
     * Id of the shown answer, read once in initListeners and passed to every presenter call for
     * detail, replies, praise, favorite, report and comment. It keeps the field default 0 if the
     * intent carries no "ACTIVITY_BUNDLE".
     */
    private long resourceId;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, so the concrete presenter is chosen in one overridable place.
        // Every call site casts presenter to DetailAnswerPresenter, so an override must still
        // return that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_answer;
    }

    protected DetailAnswerContract.DetailAnswerPresenter newPresenter() {
        return new DynamicDetailPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setAllTitleColor(R.color.default_menu_gray_color);
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);
        //初始化头部
        headerView = View.inflate(this, R.layout.layout_detail_answer_header, null);
        encyTitle = (TextView) headerView.findViewById(R.id.tv_ency_title);
        encyContent = (TextView) headerView.findViewById(R.id.tv_ency_content);
        nineGrid = (NineGridLayout) headerView.findViewById(R.id.nine_grid);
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
        // Kept off so a pull cannot start a reload before anything is loaded. It is re-enabled in
        // onPromptShown or on the first non-load-more list in showDynamicList.
        swipeRefreshLayout.setEnabled(false);
        commentAdapter = new DynamicAdapter(false);
        imageAdapter = new ImageGridAdapter();
        nineGrid.setAdapter(imageAdapter);
        //设置回复列表
        rv_comment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_comment.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        rv_comment.setAdapter(commentAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Header rows route to this activity's onClick, which tells them apart by view id; the
        // header must therefore be inflated before initData runs.
        headerView.findViewById(R.id.layout_liked).setOnClickListener(this);//点赞
        headerView.findViewById(R.id.layout_collection).setOnClickListener(this);//收藏
        headerView.findViewById(R.id.layout_ency_title).setOnClickListener(this);//问题详情
        headerImage.setOnClickListener(this);//用户头像
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnLoadMoreListener(this, rv_comment);
        swipeRefreshLayout.setOnRefreshListener(this);
        shareIcon.setOnClickListener(this);
        btn_release_comment.setOnClickListener(this);
        // A tap on any image opens the photo viewer with the whole image list under "select_list";
        // the tapped position is not passed along.
        nineGrid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            protected void onItemClick(View v, int position) {
                if (imageAdapter != null) {
                    // Copied into an ArrayList because Bundle.putStringArrayList accepts only that
                    // type.
                    ArrayList<String> selectList = new ArrayList<>();
                    selectList.addAll(imageAdapter.getImageList());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("select_list", selectList);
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
        super.initListeners();
        // The id travels inside a nested bundle stored under "ACTIVITY_BUNDLE"; if that bundle is
        // missing, resourceId is left unchanged.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            resourceId = bundle.getLong("resourceId", 79);
        }
        ((DetailAnswerContract.DetailAnswerPresenter) presenter).loadDetail(resourceId);
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }

    @Override
    protected void onPromptShown() {
        // Called once the prompt overlay gives way to content, so pull-to-refresh is allowed from
        // here on and any running spinner is stopped.
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The more-menu opens only when no refresh is running and the content is visible, so a
        // report always refers to a loaded answer.
        if (swipeRefreshLayout.isRefreshing() || layout_content.getVisibility() != View.VISIBLE) return;
        // Whichever menu item is picked, the same report request is sent with resourceId and 2.
        PopupMenuHelper.showMenu(getContext(), ((DetailAnswerContract.DetailAnswerPresenter) presenter).getMenuItems(), titleRightLayout, new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, MenuEntity item) {
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitReport(resourceId, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_release_comment://发布评论
                // The text is passed as typed; this method does no empty or length check.
                String content = et_release_content.getText().toString();
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitComment(resourceId, content);
                break;
            case R.id.font_share://分享
                String shareTitle = encyTitle.getText().toString();
                String text = encyContent.getText().toString();
                String shareImage = "";
                // The share URL comes from the tag set in showDynamic; the image is the first
                // picture, or an empty string when there are none.
                String shareUrl = (String) shareIcon.getTag();
                if (imageAdapter != null && imageAdapter.getCount() > 0) {
                    shareImage = imageAdapter.getItem(0);
                }
                ShareHelper.shareWeb(this,shareTitle,text,shareImage,shareUrl,ShareHelper.shareListener);
                break;
            case R.id.iv_header:
                // The name view's tag is set only at the end of showDynamic, so an avatar tap
                // before the detail loads does nothing.
                if (nameView.getTag() != null) {
                    String user = nameView.getTag().toString();
                    Bundle bundle = getActivityBundle();
                    // The user id goes as a String under "user_id", as the user page reads it.
                    bundle.putString("user_id", user);
                    startActivityWithBundle(PersonMainPageActivity.class, bundle);
                }
                break;
            case R.id.layout_collection:
                // The tag holds the current favorite state, and the request asks for the opposite.
                // The false argument marks the header rather than a reply row, so onFavoriteResult
                // updates the header views.
                boolean tag = (boolean) collectionIcon.getTag();
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitFavorite(resourceId, !tag, false);
                break;
            case R.id.layout_ency_title:
                // The topic id is a long tag, and it is set only when the resource object parsed
                // into a TopicEntity; until then the tap does nothing.
                if (encyTitle.getTag() == null) {
                    break;
                }
                long eid = (long) encyTitle.getTag();
                Bundle bundleEncy = getActivityBundle();
                bundleEncy.putLong("resourceId", eid);
                startActivityWithBundle(DetailProblemActivity.class, bundleEncy);
                break;
            case R.id.layout_liked:
                // Same pattern as favorites: the likedIcon tag is the current state, the opposite
                // is requested, and false targets the header branch of onPraiseResult.
                boolean praise = (boolean) likedIcon.getTag();
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitPraise(resourceId, !praise, false);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view, the keyboard is hidden. If hiding succeeded,
        // the event is consumed, so that first tap only dismisses the keyboard and does not reach
        // the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, ev)) {
                if (KeyboardUtils.hideKeyboard(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh is started before super so the page reload begins as soon as the returning
        // screen reports success.
        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            swipeRefreshLayout.animateRefreshStart();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK is given every result so it can finish share flows started by ShareHelper.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showDynamic(DynamicEntity dynamic) {
        ((DetailAnswerContract.DetailAnswerPresenter) presenter).loadComments(resourceId);
        //显示摘录
        if (dynamic.getResourceObject() != null) {
            //将JSONObject 转换成TopicEntity
            TopicEntity topic = JSON.toJavaObject(dynamic.getResourceObject(), TopicEntity.class);
            if (topic != null) {
                encyTitle.setText(topic.getTitle());
                encyTitle.setTag(topic.getTopicId());
            }
        }
        //设置用户信息
        UserInfoEntity userInfo = dynamic.getUserInfo();
        ImageLoadHelper.loadImage(this,userInfo.getUserAvatar(),headerImage, ImageLoadHelper.ImageType.HEAD_IMAGE);
        // Example: authStatus 1 shows userName followed by a space and the auth icon as an image
        // span; any other status shows nickName with no icon.
        String user = userInfo.getAuthStatus() == 1 ? userInfo.getUserName() : userInfo.getNickName();
        String icon = SpanResourceUtil.getString(getContext(),R.string.icon_auth);
        String space = SpanResourceUtil.getString(getContext(),R.string.space);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(user);
        if (userInfo.getAuthStatus() == 1){
            builder.append(space).append(SpanResourceUtil.imageSpanWholeText(getContext(),icon, R.mipmap.add_v));
        }
        nameView.setText(builder);
        timeView.setText(DateUtils.formatTime(dynamic.getCreateTime()));
        // replyCnt feeds both the compact answer total and the formatted comment-count hint.
        answerTotal.setText(KeyboardUtils.formatCount(dynamic.getReplyCnt(), 999));
        commentCount.setText(SpanResourceUtil.getFormattedString(getContext(),R.string.comment_count_hint,dynamic.getReplyCnt()));
        collectionTotal.setText(KeyboardUtils.formatCount(dynamic.getFavoriteCnt(), 999));
        likedTotal.setText(KeyboardUtils.formatCount(dynamic.getPraiseCnt(), 999));
        // The tag is the praise state that onClick reads and onPraiseResult flips; red marks a
        // praised answer, gray an unpraised one.
        likedIcon.setTag(dynamic.isPraise());
        if (dynamic.isPraise()) {
            likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        collectionIcon.setTag(dynamic.isFavorite());
        if (dynamic.isFavorite()) {
            collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        encyContent.setText(dynamic.getDynamicsContent());
        // Fills the nine-grid; the same adapter supplies the first image for sharing and the full
        // list for the photo viewer.
        imageAdapter.setImageList(dynamic.getPicList());
        shareIcon.setTag(dynamic.getShareUrl());
        // Stored as a String, because the user page receives the id as a String under "user_id".
        nameView.setTag(String.valueOf(userInfo.getUserId()));
    }

    @Override
    public void showDynamicList(List<DynamicEntity> dynamics, boolean isLoadMore) {
        // A load-more page is appended only when it is non-empty. Any other load replaces the list
        // and re-enables the pull gesture.
        if (isLoadMore) {
            if (!CollectionUtils.isEmpty(dynamics)) commentAdapter.addData(dynamics);
        } else {
            swipeRefreshLayout.setEnabled(true);
            commentAdapter.setNewData(dynamics);
            LinearLayout headers = commentAdapter.getHeaderLayout();
            // Adds the header only if it is not already in the header layout, so repeated
            // refreshes do not stack copies of it.
            if (headers == null || (headers.indexOfChild(headerView) < 0)) {
                commentAdapter.addHeaderView(headerView);
            }
        }
        // A page with 10 or more items may have more behind it, so loading stays open. For
        // example, 10 items gives loadMoreComplete, while 7 or none gives loadMoreEnd(false) and
        // stops further paging.
        if (!CollectionUtils.isEmpty(dynamics) && dynamics.size() >= 10) {
            commentAdapter.loadMoreComplete();
        } else {
            commentAdapter.loadMoreEnd(false);
        }
        // Stops a spinner that a pull, reload or post-comment refresh may have started.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCommentsLoadFailed() {
        // Marks the footer as failed, so the adapter can offer a retry of loadMore.
        commentAdapter.loadMoreFail();
    }

    @Override
    public void onPraiseResult(boolean isListItem, long dynamicId, int total) {
        // isListItem is true for comment-list items (submitPraise called with true from
        // onItemChildClick) and false for the header. A probe entity carrying only the id is used
        // to find the item's position.
        if (isListItem) {
            //更新回复点赞布局
            DynamicEntity dynamic = new DynamicEntity();
            dynamic.setDynamicsId(dynamicId);
            if (commentAdapter.getItemCount() > 0) {
                int position = commentAdapter.getItemPosition(dynamic);
                if (position > -1) {
                    dynamic = commentAdapter.getItem(position);
                    if (dynamic != null) {
                        // The row's flag is toggled locally, while the count comes from the server
                        // total; refreshNotifyItemChanged redraws only that row.
                        dynamic.setPraise(!dynamic.isPraise());
                        dynamic.setPraiseCnt(total);
                        commentAdapter.refreshNotifyItemChanged(position);
                    }
                }
            }
        } else {
            // The header flips its own tag and color, so two quick taps each toggle the state
            // once, in the order their results arrive.
            boolean tag = (boolean) likedIcon.getTag();
            if (!tag) {//未点赞
                likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                likedIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            likedIcon.setTag(!tag);
            likedTotal.setText(KeyboardUtils.formatCount(total, 999));
        }
    }

    @Override
    public void onFavoriteResult(boolean isListItem, long dynamicId, int total) {
        if (isListItem) {
            //更新回复列表
            DynamicEntity dynamic = new DynamicEntity();
            dynamic.setDynamicsId(dynamicId);
            // Uses the same id-only probe lookup as onPraiseResult to find the reply row.
            int position = commentAdapter.getItemPosition(dynamic);
            if (position > -1) {
                dynamic = commentAdapter.getItem(position);
                if (dynamic != null) {
                    dynamic.setFavorite(!dynamic.isFavorite());
                    dynamic.setFavoriteCnt(total);
                    commentAdapter.refreshNotifyItemChanged(position);
                }
            }
        } else {
            boolean tag = (boolean) collectionIcon.getTag();
            // Red when the answer becomes favorited, gray when it is unfavorited, matching the
            // colors set in showDynamic.
            if (!tag) {//未收藏
                collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                collectionIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            collectionIcon.setTag(!tag);
            collectionTotal.setText(KeyboardUtils.formatCount(total, 999));
        }
    }

    @Override
    public void onCommentSubmitted(DynamicEntity dynamic) {
        // Clears the input and starts the layout's animated refresh. This activity is the layout's
        // refresh listener, and its onRefresh reloads the detail and then the replies.
        et_release_content.getText().clear();
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void showReportSuccess() {
        // The message is shown after the presenter reports success for submitReport.
        showMessage("举报成功");
    }

    @Override
    public void hidePromptLayout() {
        // INVISIBLE rather than GONE, so the prompt layout keeps its space in the layout while
        // hidden.
        promptLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // Only events from the reply adapter are handled, and position indexes its data through
        // getItem.
        if (baseRecyclerViewAdapter instanceof DynamicAdapter) {
            DynamicEntity entity = commentAdapter.getItem(position);
            assert entity != null;
            if (view.getId() == R.id.layout_liked) {
                //点赞
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitPraise(entity.getDynamicsId(), !entity.isPraise(), true);
            } else if (view.getId() == R.id.layout_collection) {
                //收藏
                ((DetailAnswerContract.DetailAnswerPresenter) presenter).submitFavorite(entity.getDynamicsId(), !entity.isFavorite(), true);
            } else if (view.getId() == R.id.iv_user_header) {
                //跳转用户主页
                String user = entity.getUserInfo().getUserId();
                // A reply author's id is already a String and is passed under the same "user_id"
                // key as the header avatar.
                Bundle bundle = getActivityBundle();
                bundle.putString("user_id", user);
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRefresh() {
        ((DetailAnswerContract.DetailAnswerPresenter) presenter).loadDetail(resourceId);
    }

    @Override
    public void onReload() {
        // A retry from the prompt layout runs the same animated refresh as a pull.
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void loadMore() {
        ((DetailAnswerContract.DetailAnswerPresenter) presenter).loadComments(resourceId);
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter baseRecyclerViewAdapter, View view, int position) {
        // A tap on a reply row opens the dynamic detail screen for that reply's id.
        if (baseRecyclerViewAdapter instanceof DynamicAdapter) {
            //跳转动态详情
            DynamicEntity entity = commentAdapter.getItem(position);
            if (entity != null) {
                Bundle bundle = getActivityBundle();
                bundle.putLong("resourceId", entity.getDynamicsId());
                startActivityWithBundle(DetailDynamicActivity.class, bundle);
            }
        }
    }
}
