/*
 * Shows one dynamic post in detail: a header with the author, text, pictures, counts and an
 * embedded card for a shared topic, dynamic or user, followed by a paged comment list. The
 * presenter drives it. initListeners reads resourceId and calls loadDetail, showDynamic binds the
 * header and asks for comments, and showDynamicList fills the list and attaches the header once.
 * Praise and favorite requests go out from clicks and come back through updatePraise and
 * updateFavorite, which either patch a comment row or flip header state kept in view tags.
 * Pull-to-refresh, reload and a submitted comment all start over with loadDetail.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.DynamicAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.contract.DynamicContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.DynamicCommentPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PopupMenuHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.IconFontTextView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridAdapter;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.RecycleViewDivider;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, child-click and load-more listener. The presenter is used as a
 * DynamicContract.Presenter, so every presenter call casts the inherited presenter field.
 */
public class DetailDynamicActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, DynamicContract.View,
        BaseRecyclerViewAdapter.OnItemChildClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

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
     * Id of the dynamic being shown, read once in initListeners. Every later load, comment, praise
     * and report request reuses it.
     */
    private long resourceId;
    private DynamicAdapter adapter;

    /**
     * Header views are not in the layout bound by annotations. They are inflated and looked up in
     * initPromptLayout, and they reach the screen only when the first comment page attaches
     * headerView to the adapter.
     */
    private View headerView, itemContentLayout;
    private ImageView userIcon, coverView;
    private TextView userNameView, timeView, contentView, titleView, itemContentView, praiseCountView,
            commentCountView, commentSizeView;
    private IconFontTextView praiseIcon, commentIcon;
    private NineGridLayout picGrid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_dynamic;
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }

    @Override
    protected void onPromptShown() {
        // Refresh stays disabled from initPromptLayout until the first load ends. This re-enables
        // it and stops any spinner still showing.
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return (BasePresenter) newPresenter();
    }

    /**
     * Overridable factory so a subclass can supply another presenter. createPresenter casts the
     * result, so it must also extend BasePresenter.
     */
    protected DynamicContract.Presenter newPresenter() {
        return new DynamicCommentPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);
        setTitleRightColor(R.color.default_menu_gray_color);
        // Inflated with no parent so it can later be handed to the adapter as a list header
        // instead of being added to the layout.
        headerView = getLayoutInflater().inflate(R.layout.layout_detail_dynamic_header, null, false);

        userIcon = (ImageView) headerView.findViewById(R.id.iv_dynamic_user_icon);
        userNameView = (TextView) headerView.findViewById(R.id.tv_dynamic_user_name);
        timeView = (TextView) headerView.findViewById(R.id.tv_dynamic_time);
        contentView = (TextView) headerView.findViewById(R.id.tv_dynamic_content);
        picGrid = (NineGridLayout) headerView.findViewById(R.id.rv_dynamic_pic);
        itemContentLayout = headerView.findViewById(R.id.ll_item_content);
        coverView = (ImageView) headerView.findViewById(R.id.iv_item_content_cover);
        titleView = (TextView) headerView.findViewById(R.id.tv_content_item_title);
        itemContentView = (TextView) headerView.findViewById(R.id.tv_content_item_content);
        praiseIcon = (IconFontTextView) headerView.findViewById(R.id.iftv_praise);
        commentIcon = (IconFontTextView) headerView.findViewById(R.id.iftv_comment);
        praiseCountView = (TextView) headerView.findViewById(R.id.tv_praise_count);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_comment_count);
        commentSizeView = (TextView) headerView.findViewById(R.id.tv_comment_size);

        swipeRefreshLayout.setEnabled(false);
        adapter = new DynamicAdapter(false);
        adapter.setBottomVisible(false);
        rv_comment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_comment.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        rv_comment.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on headerView, picGrid and adapter already existing from initPromptLayout;
        // otherwise these listener calls would hit null.
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnLoadMoreListener(this, rv_comment);
        // Header and input clicks all go to this activity's onClick, which dispatches on view id.
        headerView.findViewById(R.id.ll_item_praise_click).setOnClickListener(this);
        btn_release_comment.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        itemContentLayout.setOnClickListener(this);
        picGrid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            protected void onItemClick(View v, int position) {
                // Tapping any picture opens the viewer with the whole picture list; the tapped
                // position is not passed on. Only an ImageGridAdapter, set in bindDynamicInfo,
                // exposes that list.
                NineGridAdapter gridAdapter = picGrid.getAdapter();
                if (gridAdapter != null && gridAdapter instanceof ImageGridAdapter) {
                    ImageGridAdapter imageAdapter = (ImageGridAdapter) gridAdapter;
                    // Copies into an ArrayList, the type Bundle.putStringArrayList requires.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(imageAdapter.getImageList());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("select_list", list);
                    DetailDynamicActivity.this.startActivityWithBundle(PhotoSeeActivity.class, bundle);
                }
            }

            @Override
            public void onAddClick() {

            }
        });
    }

    @Override
    protected void initListeners() {
        // Without the ACTIVITY_BUNDLE extra, resourceId keeps its default of 0 and loadDetail is
        // still called with it.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            resourceId = bundle.getLong("resourceId");
        }
        ((DynamicContract.Presenter) presenter).loadDetail(resourceId);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The menu opens only while no refresh is running and content is visible, so there is a
        // loaded item to act on. Every menu entry makes the same report call with resourceId and
        // the fixed value 2; position and entry are not read.
        if (!swipeRefreshLayout.isRefreshing() && layout_content.getVisibility() == View.VISIBLE) {
            PopupMenuHelper.showMenu(getContext(), ((DynamicContract.Presenter) presenter).getMenuItems(), titleRightLayout, new MenuItemAdapter.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position, MenuEntity menuEntity) {
                    ((DynamicContract.Presenter) presenter).submitReport(resourceId, 2);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_release_comment:
                // The text is sent as typed, including when empty. The field is cleared only in
                // onCommentSubmitted.
                String content = et_release_content.getText().toString();
                ((DynamicContract.Presenter) presenter).submitComment(resourceId, content);
                break;
            case R.id.iv_dynamic_user_icon:
                // The author id is stored as the name view's tag in bindDynamicInfo. Before that
                // binding the tag is null and the tap does nothing.
                if (userNameView.getTag() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", userNameView.getTag().toString());
                    startActivityWithBundle(PersonMainPageActivity.class, bundle);
                }
                break;
            case R.id.ll_item_content:
                onContentClick();
                break;
            case R.id.ll_item_praise_click:
                // praiseIcon's tag holds the current praise state, and the request asks for the
                // opposite. The false flag routes the result to the header branch of updatePraise.
                boolean isPraise = (boolean) praiseIcon.getTag();
                ((DynamicContract.Presenter) presenter).submitPraise(resourceId, !isPraise, false);
                break;
        }
    }

    /**
     * Opens the screen for the embedded card using three tags on itemContentLayout: tag_first is
     * the resource type, tag_second the target id and tag_third the subtype, each set by the bind
     * methods. Type 3 passes a user_id string and the other types a resourceId long. For example,
     * tags (1, id, 2) open DetailEncyclopediasActivity, (2, id, 2) open DetailAnswerActivity, and
     * (2, id, 1) open another DetailDynamicActivity. An unmatched subtype such as (1, id, 6)
     * leaves targetClass null, so nothing starts.
     */
    private void onContentClick() {
        Bundle bundle = new Bundle();
        int resourceType = (int) itemContentLayout.getTag(R.id.tag_first);
        if (resourceType == 3) {
            bundle.putString("user_id", itemContentLayout.getTag(R.id.tag_second).toString());
        } else {
            bundle.putLong("resourceId", (long) itemContentLayout.getTag(R.id.tag_second));
        }
        Class targetClass = null;
        if (resourceType == 1) {
            int childType = (int) itemContentLayout.getTag(R.id.tag_third);
            if (childType == 1) {
                targetClass = DetailInformationActivity.class;
            } else if (childType == 2) {
                targetClass = DetailEncyclopediasActivity.class;
            } else if (childType == 3) {
                targetClass = DetailProblemActivity.class;
            } else if (childType == 4 || childType == 5) {
                targetClass = DetailSupplyAndDemandActivity.class;
            }
        } else if (resourceType == 2) {
            int interType = (int) itemContentLayout.getTag(R.id.tag_third);
            if (2 == interType) {
                targetClass = DetailAnswerActivity.class;
            } else {
                targetClass = DetailDynamicActivity.class;
            }
        } else if (resourceType == 3) {
            targetClass = PersonMainPageActivity.class;
            bundle.putString("user_id", itemContentLayout.getTag(R.id.tag_second).toString());
        }
        if (targetClass != null) {
            startActivityWithBundle(targetClass, bundle);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view the keyboard is hidden. If hiding actually
        // happened, the event is consumed, so that first tap only dismisses the keyboard and does
        // not reach the view underneath.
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
        super.onActivityResult(requestCode, resultCode, data);
        //分享结果返回
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the header, then the embedded card by resource type: 1 is a topic, 2 another dynamic,
     * and any other non-zero value a user. Type 0 or a missing resource object hides the card.
     * Comments are requested only after binding, keyed by the entity's dynamicsId.
     */
    @Override
    public void showDynamic(DynamicEntity dynamicEntity) {
        int resourceType = dynamicEntity.getResourceType();
        // The auth icon and space strings are fetched once here and shared by the header and card
        // binders.
        String authIcon = SpanResourceUtil.getString(getContext(), R.string.icon_auth);
        String space = SpanResourceUtil.getString(getContext(), R.string.space);
        bindDynamicInfo(dynamicEntity, authIcon, space);
        if (dynamicEntity.getResourceObject() != null && resourceType != 0) {
            // One builder is passed to whichever card binder runs, and each binder clears it
            // before use.
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            if (resourceType == 1) {
                bindTopicResource(dynamicEntity);
            } else if (resourceType == 2) {
                bindDynamicResource(dynamicEntity, authIcon, space, contentBuilder);
            } else {
                bindUserResource(dynamicEntity, authIcon, space, contentBuilder);
            }
        } else {
            itemContentLayout.setVisibility(View.GONE);
        }
        ((DynamicContract.Presenter) presenter).loadComments(dynamicEntity.getDynamicsId());
    }

    /**
     * Fills the card for a shared user: the avatar as cover, a one-line title with the name, and
     * company plus department as the body. An authenticated user (authStatus 1) shows userName in
     * blue, followed by a space and the auth icon. Anyone else shows nickName as plain text. The
     * user id goes into tag_second, which onContentClick sends as user_id.
     */
    private void bindUserResource(DynamicEntity dynamicEntity, String authIcon, String space, SpannableStringBuilder contentBuilder) {
        JSON jsonObject = dynamicEntity.getResourceObject();
        if (jsonObject != null) {
            UserInfoEntity info = JSON.toJavaObject(jsonObject, UserInfoEntity.class);
            //加载头像
            ImageLoadHelper.loadImage(getContext(), info.getUserAvatar(), coverView, ImageLoadHelper.ImageType.HEAD_IMAGE);
            titleView.setMaxLines(1);
            contentBuilder.clear();
            String name = info.getAuthStatus() == 1 ? info.getUserName() : info.getNickName();
            if (info.getAuthStatus() == 1) {
                contentBuilder.append(SpanResourceUtil.colorWholeText(getContext(), name, R.color.default_blue_color));
                contentBuilder.append(space).append(SpanResourceUtil.imageSpanWholeText(getContext(), authIcon, R.mipmap.add_v));
            } else {
                contentBuilder.append(name);
            }
            titleView.setText(contentBuilder);
            StringBuilder builder = new StringBuilder();
            String entName = info.getEntName();
            String deptName = info.getDeptName();
            // Company and department name are joined with no separator; an absent one adds nothing.
            builder.append(entName == null ? "" : entName).append(deptName == null ? "" : deptName);
            itemContentView.setText(builder);
            itemContentLayout.setTag(R.id.tag_second, info.getUserId());
        }
    }

    /**
     * Fills the card for a shared dynamic as one line of text. It starts with the author name in
     * blue. For authStatus 1 a space, the auth icon and another space follow. Then come a blue
     * full-width colon and the shared text. Cover and body views are hidden. tag_third gets
     * dynamicsType, which onContentClick uses to pick DetailAnswerActivity for 2 and this activity
     * otherwise.
     */
    private void bindDynamicResource(DynamicEntity dynamicEntity, String authIcon, String space, SpannableStringBuilder contentBuilder) {
        JSON jsonObject = dynamicEntity.getResourceObject();
        if (jsonObject != null) {
            DynamicEntity childEntity = JSON.toJavaObject(jsonObject, DynamicEntity.class);
            UserInfoEntity userInfoEntity = childEntity.getUserInfo();
            String name = userInfoEntity.getAuthStatus() == 1 ? userInfoEntity.getUserName() : userInfoEntity.getNickName();
            contentBuilder.clear();
            contentBuilder.append(SpanResourceUtil.colorWholeText(this, name, R.color.default_blue_color));
            if (userInfoEntity.getAuthStatus() == 1) {
                contentBuilder.append(space);
                contentBuilder.append(SpanResourceUtil.imageSpanWholeText(this, authIcon, R.mipmap.add_v));
                contentBuilder.append(space);
            }
            contentBuilder.append(SpanResourceUtil.colorWholeText(this, "：", R.color.default_blue_color));
            contentBuilder.append(childEntity.getDynamicsContent());
            titleView.setText(contentBuilder);
            coverView.setVisibility(View.GONE);
            itemContentView.setVisibility(View.GONE);
            itemContentLayout.setTag(R.id.tag_second, childEntity.getDynamicsId());
            itemContentLayout.setTag(R.id.tag_third, childEntity.getDynamicsType());
        }
    }

    /**
     * Fills the card for a shared topic: the title, plus the cover image only when the topic has
     * files. An empty or null file list hides the cover. topicType goes into tag_third, which
     * onContentClick maps to the information, encyclopedia, problem or supply-and-demand screens.
     */
    private void bindTopicResource(DynamicEntity dynamicEntity) {
        JSON jsonObject = dynamicEntity.getResourceObject();
        if (jsonObject != null) {
            TopicEntity topicEntity = JSON.toJavaObject(jsonObject, TopicEntity.class);
            //加载封面
            if (!CollectionUtils.isEmpty(topicEntity.getTopicFileList())) {
                coverView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(getContext(), topicEntity.getCover(), this.coverView, ImageLoadHelper.ImageType.SMALL_IMAGE);
            } else {
                coverView.setVisibility(View.GONE);
            }
            titleView.setText(topicEntity.getTitle());
            itemContentView.setVisibility(View.GONE);
            itemContentLayout.setTag(R.id.tag_second, topicEntity.getTopicId());
            itemContentLayout.setTag(R.id.tag_third, topicEntity.getTopicType());
        }
    }

    /**
     * Binds the header's counts, praise color, author, time, text and pictures. It also stores
     * state that later code reads back from tags: the resource type on itemContentLayout, the
     * author id on userNameView, and the praise and favorite flags on praiseIcon and commentIcon,
     * which onClick and the update methods flip.
     */
    private void bindDynamicInfo(DynamicEntity dynamicEntity, String authIcon, String space) {
        // The reply count feeds both the formatted heading above the comments and the count beside
        // the comment icon.
        commentSizeView.setText(SpanResourceUtil.getFormattedString(getContext(), R.string.comment_count_hint, new Object[]{String.valueOf(dynamicEntity.getReplyCnt())}));
        praiseCountView.setText(String.valueOf(dynamicEntity.getPraiseCnt()));
        commentCountView.setText(String.valueOf(dynamicEntity.getReplyCnt()));
        if (dynamicEntity.isPraise()) {
            praiseIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            praiseIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        // Set before any card binder runs, so tag_first is present whenever the card is bound.
        itemContentLayout.setTag(R.id.tag_first, dynamicEntity.getResourceType());
        UserInfoEntity userInfo = dynamicEntity.getUserInfo();
        //加载头像
        ImageLoadHelper.loadImage(getContext(), userInfo.getUserAvatar(), userIcon, ImageLoadHelper.ImageType.HEAD_IMAGE);
        userNameView.setTag(userInfo.getUserId());
        String userName = userInfo.getAuthStatus() == 1 ? userInfo.getUserName() : userInfo.getNickName();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(userName);
        if (userInfo.getAuthStatus() == 1) {
            builder.append(space).append(SpanResourceUtil.imageSpanWholeText(getContext(), authIcon, R.mipmap.add_v));
        }
        userNameView.setText(builder);
        timeView.setText(DateUtils.formatFriendlyTime(dynamicEntity.getCreateTime()));
        contentView.setText(dynamicEntity.getDynamicsContent());
        praiseIcon.setTag(dynamicEntity.isPraise());
        commentIcon.setTag(dynamicEntity.isFavorite());
        List<String> picList = dynamicEntity.getPicList();
        // With no pictures the grid is hidden. Otherwise a new ImageGridAdapter replaces the old
        // one, and the picture click handler reads from it.
        if (CollectionUtils.isEmpty(picList)) {
            picGrid.setVisibility(View.GONE);
        } else {
            picGrid.setVisibility(View.VISIBLE);
            picGrid.setAdapter(new ImageGridAdapter(picList));
        }
    }

    /**
     * With add false the list is replaced, refresh is enabled and the header is attached only if
     * it is not already in the adapter's header layout, so repeated refreshes do not add it twice.
     * A page of 10 or more items keeps load-more active; fewer items, or a null list, ends it. For
     * example, 10 comments call loadMoreComplete and 7 call loadMoreEnd(false).
     */
    @Override
    public void showDynamicList(List<DynamicEntity> list, boolean add) {
        if (add) {
            adapter.addData(list);
        } else {
            swipeRefreshLayout.setEnabled(true);
            adapter.setNewData(list);
            LinearLayout layout = adapter.getHeaderLayout();
            if (layout == null || layout.indexOfChild(headerView) < 0) {
                adapter.addHeaderView(headerView);
            }
        }
        if (list != null && list.size() >= 10) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(false);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCommentsLoadFailed() {
        // Lets the adapter show its failed load-more state so the user can retry.
        adapter.loadMoreFail();
    }

    @Override
    public void onCommentSubmitted() {
        et_release_content.getText().clear();
        // animateRefreshStart leads to onRefresh and loadDetail, which rebinds the header and
        // reloads comments so the new comment shows.
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void updatePraise(boolean adapterUpdate, PraiseEntity entity) {
        if (adapterUpdate) {
            DynamicEntity dynamicEntity = new DynamicEntity();
            dynamicEntity.setDynamicsId(entity.getResourceId());
            // An empty adapter skips the position lookup entirely.
            if (adapter.getItemCount() > 0) {
                int position = adapter.getItemPosition(dynamicEntity);
                if (position > -1) {
                    DynamicEntity realEntity = adapter.getItem(position);
                    if (realEntity != null) {
                        realEntity.setPraise(!realEntity.isPraise());
                        realEntity.setPraiseCnt(entity.getPraiseCnt());
                        adapter.refreshNotifyItemChanged(position);
                    }
                }
            }
        } else {
            boolean isPraise = (boolean) praiseIcon.getTag();
            if (!isPraise) {
                praiseIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                praiseIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            praiseIcon.setTag(!isPraise);
            praiseCountView.setText(String.valueOf(entity.getPraiseCnt()));
        }
    }

    @Override
    public void updateFavorite(boolean adapterUpdate, FavoriteEntity entity) {
        if (!adapterUpdate) {
            boolean isFavorite = (boolean) commentIcon.getTag();
            if (!isFavorite) {
                commentIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                commentIcon.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            commentIcon.setTag(!isFavorite);
            commentCountView.setText(String.valueOf(entity.getFavoriteCnt()));
        } else {
            DynamicEntity dynamicEntity = new DynamicEntity();
            dynamicEntity.setDynamicsId(entity.getResourceId());
            int position = adapter.getItemPosition(dynamicEntity);
            if (position > -1) {
                DynamicEntity realEntity = adapter.getItem(position);
                if (realEntity != null) {
                    realEntity.setFavorite(!realEntity.isFavorite());
                    realEntity.setFavoriteCnt(entity.getFavoriteCnt());
                    adapter.refreshNotifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void showReportSuccess() {
        // Shown after the presenter reports that the report request succeeded.
        showMessage("举报成功");
    }

    @Override
    public void hidePromptLayout() {
        // INVISIBLE rather than GONE keeps the prompt's space in the layout.
        promptLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        ((DynamicContract.Presenter) presenter).loadDetail(resourceId);
    }

    @Override
    public void onReload() {
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (adapter instanceof DynamicAdapter) {
            DynamicEntity entity = this.adapter.getItem(position);
            assert entity != null;
            if (view.getId() == R.id.layout_liked) {
                ((DynamicContract.Presenter) presenter).submitPraise(entity.getDynamicsId(), !entity.isPraise(), true);
            } else if (view.getId() == R.id.layout_collection) {
                ((DynamicContract.Presenter) presenter).submitFavorite(entity.getDynamicsId(), !entity.isFavorite(), true);
            } else if (view.getId() == R.id.iv_user_header) {
                String userId = entity.getUserInfo().getUserId();
                Bundle bundle = getActivityBundle();
                bundle.putString("user_id", userId);
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
        }
    }

    @Override
    public void loadMore() {
        ((DynamicContract.Presenter) presenter).loadComments(resourceId);
    }
}
