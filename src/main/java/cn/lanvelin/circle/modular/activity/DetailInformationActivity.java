/*
 * Shows an information article with its author, counts, images and a paged comment list below it.
 * The article part is a separately inflated header view, which showComments attaches to the
 * comment adapter after the first page arrives. Flow: initListeners reads resourceId and calls
 * loadTopic, showDetail fills the header and calls loadComments, and showComments loads the list;
 * scrolling to the end calls loadMore for further pages. Like and collection states are kept as
 * tags on iconLiked and iconCollection, flipped only by onPraiseResult and onCollectionResult; the
 * share URL and author id are tags on iconShare and tvName.
 */
package cn.lanvelin.circle.modular.activity;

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
import cn.lanvelin.circle.modular.adapter.DynamicAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.contract.InformationContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.TopicCommentPresenter;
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

import java.util.ArrayList;
import java.util.List;

public class DetailInformationActivity extends BaseMvpActivity<InformationContract.InformationPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, InformationContract.InformationView, BaseRecyclerViewAdapter.OnItemChildClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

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
     * Id of the article; 0 if the intent has no bundle or no "resourceId" key.
     */
    private long resourceId;

    private DynamicAdapter dynamicAdapter;
    /**
     * Holds the article part; it is not in the activity layout, so its views are found with
     * findViewById and have no bindings.
     */
    private View headerView;

    private TextView tvTitle;

    private TextView tvContent;

    private NineGridLayout nineGrid;
    private ImageGridAdapter photoAdapter;

    private TextView tvLikedTotal;

    private IconFontTextView iconLiked;

    private TextView tvCollectionTotal;

    private IconFontTextView iconCollection;

    private TextView tvAnswerTotal;

    private TextView tvCommentCount;

    private IconFontTextView iconShare;

    private TextView tvName;

    private TextView tvTime;

    private CircleImageView ivHeader;

    @Override
    protected InformationContract.InformationPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_information;
    }

    protected InformationContract.InformationPresenter newPresenter() {
        return new TopicCommentPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setAllTitleColor(R.color.default_menu_gray_color);
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);

        // Inflated with no parent; it appears on screen only once showComments adds it as the
        // adapter's header.
        headerView = View.inflate(this, R.layout.layout_detail_information_header, null);

        tvTitle = headerView.findViewById(R.id.tv_ency_title);

        tvContent = headerView.findViewById(R.id.tv_ency_content);

        nineGrid = headerView.findViewById(R.id.nine_grid);

        tvLikedTotal = headerView.findViewById(R.id.tv_liked_total);

        iconLiked = headerView.findViewById(R.id.tv_liked_img);

        iconShare = headerView.findViewById(R.id.font_share);

        tvCollectionTotal = headerView.findViewById(R.id.tv_collection_total);

        iconCollection = headerView.findViewById(R.id.tv_collection_img);

        tvAnswerTotal = headerView.findViewById(R.id.tv_answer_total);

        tvCommentCount = headerView.findViewById(R.id.tv_comment_count);

        tvName = headerView.findViewById(R.id.tv_name);

        tvTime = headerView.findViewById(R.id.tv_time);

        ivHeader = headerView.findViewById(R.id.iv_header);

        // Pull-to-refresh stays off until the first comment page or the prompt layout turns it on.
        swipeRefreshLayout.setEnabled(false);
        dynamicAdapter = new DynamicAdapter(false);
        photoAdapter = new ImageGridAdapter();
        nineGrid.setAdapter(photoAdapter);


        rv_comment.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_comment.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        rv_comment.setAdapter(dynamicAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // These views live in the header, so their clicks are routed to onClick here and sorted
        // there by id.
        headerView.findViewById(R.id.layout_liked).setOnClickListener(this);
        headerView.findViewById(R.id.layout_collection).setOnClickListener(this);
        btn_release_comment.setOnClickListener(this);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setOnItemClickListener(this);
        // Scrolling to the end of rv_comment calls loadMore, which asks for the next
        // comment page.
        dynamicAdapter.setOnLoadMoreListener(this, rv_comment);
        swipeRefreshLayout.setOnRefreshListener(this);
        iconShare.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        nineGrid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {

            }

            @Override
            protected void onItemClick(View view, int index) {
                //点击图片跳转到图片查看器
                if (null != photoAdapter) {
                    ArrayList<String> pictures = new ArrayList<>();
                    pictures.addAll(photoAdapter.getImageList());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("select_list", pictures);
                    startActivityWithBundle(PhotoSeeActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            resourceId = bundle.getLong("resourceId");
        }
        presenter.loadTopic(resourceId);
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }

    @Override
    protected void onPromptShown() {
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        if (swipeRefreshLayout.isRefreshing() || layout_content.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every entry of this menu sends a report for the article; position and item are not
        // looked at.
        PopupMenuHelper.showMenu(getContext(), presenter.getMenuItems(), titleRightLayout, new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, MenuEntity item) {    //弹出菜单选项：举报
                presenter.submitReport(resourceId, 1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_release_comment:  //点击了评论回复
                // The text is sent as typed; the field is cleared only in onCommentSuccess.
                String content = et_release_content.getText().toString();
                presenter.submitComment(resourceId, content);
                break;
            case R.id.font_share:   //点击了分享
                String title = tvTitle.getText().toString();    //标题
                String desc = tvContent.getText().toString();   //描述
                // The tag is set by showDetail, so before a load the share URL is null.
                String shareUrl = (String) iconShare.getTag();      //分享链接
                String imgUrl = "";     //图片地址
                // The first grid image serves as the share picture; with no images an empty string
                // is passed.
                if (photoAdapter != null && photoAdapter.getCount() > 0) {      //图片
                    imgUrl = photoAdapter.getItem(0);
                }
                ShareHelper.shareWeb(this, title, desc, imgUrl, shareUrl, ShareHelper.shareListener);
                break;
            case R.id.iv_header:    //点击了头像
                // The tag holds the author id from showDetail; before that the click does nothing.
                if (tvName.getTag() != null) {
                    String userId = tvName.getTag().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", userId);
                    startActivityWithBundle(PersonMainPageActivity.class, bundle);
                }
                break;
            case R.id.layout_liked: //点击了点赞
                // Reads the tag set by showDetail and asks for the opposite state; the third
                // argument 1 is what this screen sends for the article, while comments send 2.
                boolean liked = (boolean) iconLiked.getTag();
                presenter.submitPraise(resourceId, !liked, 1);
                break;
            case R.id.layout_collection:     //点击了收藏
                boolean collection = (boolean) iconCollection.getTag();
                presenter.submitFavorite(resourceId, !collection);
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger down outside the focused view the keyboard is hidden; if hideKeyboard
        // reports true the touch is consumed and goes no further, otherwise dispatch continues as
        // usual.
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
    public void showDetail(TopicEntity topicEntity) {
        // The author info is read without a null check, so the topic must carry it.
        UserInfoEntity userInfo = topicEntity.getUserInfoDTO();
        //头像加载
        ImageLoadHelper.loadImage(this, userInfo.getUserAvatar(), ivHeader, ImageLoadHelper.ImageType.HEAD_IMAGE);

        //用户昵称
        String name = userInfo.getAuthStatus() == 1 ? userInfo.getUserName() : userInfo.getNickName();
        // With authStatus 1 the user name is shown followed by a space and the auth icon text
        // rendered as the add_v image; any other status shows only the nickname.
        String icon = SpanResourceUtil.getString(getContext(), R.string.icon_auth);

        String space = SpanResourceUtil.getString(getContext(), R.string.space);
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(name);
        if (userInfo.getAuthStatus() == 1) {
            //空格
            ss.append(space).append(SpanResourceUtil.imageSpanWholeText(getContext(), icon, R.mipmap.add_v));
        }

        tvName.setText(ss);

        tvTime.setText(DateUtils.formatDate(topicEntity.getCreateTime()));

        tvTitle.setText(topicEntity.getTitle());

        // The reply count feeds both the capped total and, unformatted, the comment heading.
        tvAnswerTotal.setText(KeyboardUtils.formatCount(topicEntity.getReplyCnt(), 999));

        tvCommentCount.setText(SpanResourceUtil.getFormattedString(getContext(), R.string.comment_count_hint, new Object[]{String.valueOf(topicEntity.getReplyCnt())}));

        tvCollectionTotal.setText(KeyboardUtils.formatCount(topicEntity.getFavoriteCnt(), 999));

        tvLikedTotal.setText(KeyboardUtils.formatCount(topicEntity.getPraiseCnt(), 999));

        // The tag is the state that the like click inverts and onPraiseResult flips.
        iconLiked.setTag(topicEntity.isPraise());
        if (topicEntity.isPraise()) {
            iconLiked.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            iconLiked.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }

        // Same pattern for collection: the tag holds the state that onClick and onCollectionResult
        // use.
        iconCollection.setTag(topicEntity.isFavorite());

        if (topicEntity.isFavorite()) {
            iconCollection.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            iconCollection.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        tvContent.setText(topicEntity.getContent());

        photoAdapter.setImageList(topicEntity.getTopicFileList());

        iconShare.setTag(topicEntity.getShareUrl());        //分享链接

        tvName.setTag(userInfo.getUserId()); //用户唯一Id
        // Comments are requested only after the article arrives, so a refresh reloads both in
        // turn.
        presenter.loadComments(resourceId);
    }


    @Override
    public void showComments(List<DynamicEntity> list, boolean isLoadMore) {
        if (isLoadMore) {   //上拉加载更多
            if (!CollectionUtils.isEmpty(list)) {
                dynamicAdapter.addData(list);
            }
        } else {
            swipeRefreshLayout.setEnabled(true);
            dynamicAdapter.setNewData(list);
            LinearLayout layout = dynamicAdapter.getHeaderLayout();
            // Adds the header only if it is not already in the header layout, so repeated
            // refreshes do not attach it twice.
            if (layout == null || layout.indexOfChild(headerView) < 0) {
                dynamicAdapter.addHeaderView(headerView);
            }
        }
        if (!CollectionUtils.isEmpty(list) && list.size() >= 10) {
            dynamicAdapter.loadMoreComplete();
        } else {
            dynamicAdapter.setEnableLoadMore(false);
        }
        // Ends the spinner of a pull or of onReload and onCommentSuccess.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCommentsLoadFailed() {
        // Tells the adapter the page failed, leaving further paging to the adapter.
        dynamicAdapter.loadMoreFail();
    }

    @Override
    public void onPraiseResult(boolean isDynamics, long resourceId, int praiseCount) {  //点赞结果
        if (isDynamics) {   //评论

            // Looks up the comment with an entity holding only its id, so the match depends on how
            // getItemPosition compares items; an id not in the list changes nothing.
            DynamicEntity dynamicEntity = new DynamicEntity();
            dynamicEntity.setDynamicsId(resourceId);
            int position = dynamicAdapter.getItemPosition(dynamicEntity);
            if (position > -1) {
                DynamicEntity dynamic = dynamicAdapter.getItem(position);
                if (dynamic != null) {
                    // The praise flag is flipped locally while the count comes from the result.
                    dynamic.setPraise(!dynamic.isPraise());
                    dynamic.setPraiseCnt(praiseCount);
                    dynamicAdapter.refreshNotifyItemChanged(position);
                }
            }
        } else {    //资讯
            // Flips the article's like state from its tag. Example: tag true, count 4, so the icon
            // turns gray, the tag becomes false and the text shows the formatted 4.
            boolean isLiked = (boolean) iconLiked.getTag();
            if (!isLiked) {
                iconLiked.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
            } else {
                iconLiked.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
            }
            iconLiked.setTag(!isLiked);
            tvLikedTotal.setText(KeyboardUtils.formatCount(praiseCount, 999));
        }
    }

    @Override
    public void onCommentSuccess(DynamicEntity dynamicEntity) { //评论资讯成功
        et_release_content.getText().clear();
        // Clears the input and runs a refresh, which reloads the article and the first comment
        // page with the new comment.
        swipeRefreshLayout.animateRefreshStart();
    }


    @Override
    public void onCollectionResult(long id, int count) {    //收藏结果
        // Same flip as for likes, using the collection tag and the count from the result.
        boolean isCollection = (boolean) iconCollection.getTag();
        if (!isCollection) {
            iconCollection.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            iconCollection.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
        iconCollection.setTag(!isCollection);
        tvCollectionTotal.setText(KeyboardUtils.formatCount(count, 999));
    }

    @Override
    public void showReportSuccess() {
        showMessage("举报成功");
    }

    @Override
    public void hidePromptLayout() {
        // INVISIBLE hides the prompt layout but keeps its space in the layout.
        promptLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (adapter instanceof DynamicAdapter) {    //正文查看界面的 评论
            DynamicEntity dynamic = dynamicAdapter.getItem(position);
            assert dynamic != null;
            if (view.getId() == R.id.layout_liked) {    //点击了评论点赞
                // The value sent is the state the user asks for, the opposite of the comment's
                // current praise flag.
                boolean isLiked = !dynamic.isPraise();
                presenter.submitPraise(dynamic.getDynamicsId(), isLiked, 2);
            } else if (view.getId() == R.id.iv_user_header) {   //点击了评论头像
                String userId = dynamic.getUserInfo().getUserId();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
        }
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        if (adapter instanceof DynamicAdapter) {    //正文查看界面的 评论
            DynamicEntity dynamic = dynamicAdapter.getItem(position);
            // Opens the comment's own detail screen with its dynamics id as resourceId.
            if (dynamic != null) {  //动态详情页
                Bundle bundle = new Bundle();
                bundle.putLong("resourceId", dynamic.getDynamicsId());  //回复id
                startActivityWithBundle(DetailDynamicActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRefresh() {
       // The refresh restarts the chain: showDetail refills the header and asks for comments
       // again.
       presenter.loadTopic(resourceId);
    }

    @Override
    public void onReload() {
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void loadMore() {
        // Uses the same resourceId as the first page; which page comes back is decided by the
        // presenter.
        presenter.loadComments(resourceId);
    }
}
