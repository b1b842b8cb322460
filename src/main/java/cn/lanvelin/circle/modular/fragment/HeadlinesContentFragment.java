/*
 * Shows one scrollable feed whose row template, click routing and delete behaviour all depend on
 * the integer fragment_type read from the arguments. The fragment is the view side of
 * ContentContract: loadData builds the adapter once and asks the presenter to refresh,
 * swipe-to-refresh and the empty-view reload both go through onReload, and reaching the list end
 * calls the presenter's loadMore. createAdapter picks one of five templates (news, question,
 * response, dynamic, collection) by type, and the click handlers cast rows back to the entity
 * class that template binds. Name-and-badge text for every template is assembled in one shared
 * SpannableStringBuilder. Long presses open a confirm dialog that asks the presenter to unfavorite
 * or delete, then drops the row locally.
 */
package cn.lanvelin.circle.modular.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.activity.DetailAnswerActivity;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.adapter.ImgItemRecyclerViewAdapter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.ContentContract;
import cn.lanvelin.circle.modular.entity.ContentItemInfoEntity;
import cn.lanvelin.circle.modular.entity.ItemCollectionEntity;
import cn.lanvelin.circle.modular.entity.ItemDynamicEntity;
import cn.lanvelin.circle.modular.entity.ItemNewsEntity;
import cn.lanvelin.circle.modular.entity.ItemQuestionEntity;
import cn.lanvelin.circle.modular.entity.ItemResponseEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.DynamicListPresenter;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CarouselView;
import cn.lanvelin.circle.widget.DialogWindow;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * desc：资讯类内容
 */
public class HeadlinesContentFragment extends BaseMvpFragment
        implements SwipeRefreshLayout.OnRefreshListener, ContentContract.ContentView,
        BaseRecyclerViewAdapter.OnItemChildClickListener, BaseRecyclerViewAdapter.OnItemClickListener,
        BaseRecyclerViewAdapter.OnItemLongClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

    /**
     * Feed list; initViews assigns it, and createAdapter hands it to setOnLoadMoreListener, so
     * initViews must run before the adapter is built.
     */
    private RecyclerView recyclerView;
    /**
     * Swipe container; this fragment is its refresh listener, and the spinner is stopped in
     * dismissLoadingDialog and onInvisible.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created lazily in getCarouselView, so lazyLoad and onInvisible check for null and only
     * toggle auto-scroll once the presenter has asked for it.
     */
    private CarouselView carouselView;
    /**
     * Created lazily in getCarouselView's sibling getExceptionLayout; it serves as the adapter's
     * empty view, and its reload button calls back into onReload.
     */
    private ExceptionPromptLayout exceptionLayout;
    /**
     * Built once by createAdapter; stays null when fragmentType matches none of the known types.
     */
    private MultipleItemQuickAdapter adapter;
    /**
     * Selects the row template and click routing; initViews sets it to -1 when the argument is
     * absent.
     */
    private int fragmentType = 0;
    /**
     * Scratch builder shared by every binder for user names with an optional badge image; each
     * binder clears it before appending, so text from a previous row is not carried over.
     */
    private SpannableStringBuilder contentBuilder;
    /**
     * Status value that onItemClick treats as a deleted collected resource, showing a toast
     * instead of opening the detail page.
     */
    private final String deletedStatus = "-1";

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can supply a different
        // ContentPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_headlines_content;
    }

    @Override
    protected void initViews(View root) {
        Bundle bundle = getArguments();
        // Reads the type first, because the background choice below and every later template
        // decision depend on it.
        fragmentType = bundle.getInt("fragment_type", -1);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srl_head_lines);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_head_lines);
        // Only the two collection types get the gray list background.
        if (this.fragmentType == 2016
                || this.fragmentType == 2015) {
            recyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.default_bg_gray));
        }
        // Allocated here once and reused for the fragment's lifetime by all adapter binders.
        contentBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void initListeners(View root) {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected boolean loadData() {
        // The adapter, empty view and layout manager are set up only on the first load; later
        // loads reuse them and only trigger the refresh below.
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setEmptyView(getExceptionLayout());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        ((ContentContract.ContentPresenter) presenter).refresh();
        return false;
    }

    /**
     * 实例化presenter
     */
    protected ContentContract.ContentPresenter newPresenter() {
        // Default presenter; it receives this fragment as its ContentView so it can read the type,
        // ids and views through the getters below.
        return new DynamicListPresenter(this);
    }

    @Override
    public CarouselView getCarouselView() {
        // Lazy creation lets the presenter request the carousel only when it needs one.
        if (carouselView == null) {
            carouselView = new CarouselView(getContext());
        }
        return carouselView;
    }

    @Override
    public int getFragmentType() {
        return fragmentType;
    }

    @Override
    public ExceptionPromptLayout getExceptionLayout() {
        if (exceptionLayout == null) {
            exceptionLayout = new ExceptionPromptLayout(getContext());
            // Routes the empty view's reload action to this fragment's onReload, the same path a
            // swipe refresh takes.
            exceptionLayout.setReloadListener(this);
        }
        return exceptionLayout;
    }

    @Override
    public String getBusinessId() {
        Bundle bundle = getArguments();
        // Returns an empty string when there are no arguments; with arguments but no businessId
        // key, Bundle.getString yields null.
        return bundle == null ? "" : bundle.getString("businessId");
    }

    @Override
    public String getUserId() {
        Bundle bundle = getArguments();
        // Same rule as getBusinessId: empty string with no arguments, null when the user_id key is
        // absent.
        return bundle == null ? "" : bundle.getString("user_id");
    }

    @Override
    public void dismissLoadingDialog() {
        // Clears the pull-to-refresh spinner so it does not stay on after dismissLoadingDialog.
        super.dismissLoadingDialog();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh shares the reload path with the exception layout so both run the base
        // class's reload step before refreshing.
        onReload();
    }

    @Override
    public void onReload() {
        // The base class's reload runs before the presenter refresh is requested.
        super.onReload();
        ((ContentContract.ContentPresenter) presenter).refresh();
    }

    @Override
    protected void lazyLoad() {
        // Resumes carousel auto-scroll when the page becomes visible, pairing with the pause in
        // onInvisible.
        super.lazyLoad();
        if (carouselView != null) {
            carouselView.setAutoScroll(true);
        }
    }

    @Override
    protected void onInvisible() {
        // Pausing the carousel and stopping any running spinner keeps a hidden page from
        // animating.
        super.onInvisible();
        if (carouselView != null) {
            carouselView.setAutoScroll(false);
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the row template for fragmentType; the type groups below do not overlap, so at most
     * one branch assigns the adapter. A type outside all groups leaves adapter null, and that null
     * is returned without attaching a load-more listener.
     */
    @Override
    public MultipleItemQuickAdapter createAdapter() {
        // Returning the existing instance makes repeated calls cheap and keeps the listeners
        // already registered.
        if (adapter != null) {
            return adapter;
        }
        //创建资讯、百科、供需模版
        if (fragmentType == 2003
                || fragmentType == 2002) {
            // News template for types 2003 and 2002; only item clicks are handled, which open a
            // detail page by topic type.
            adapter = new MultipleItemQuickAdapter() {
                @Override
                protected void convertNews(BaseViewHolder helper, MultiItemEntity item) {
                    // The base adapter passes a generic MultiItemEntity; this template's rows are
                    // ItemNewsEntity, so the cast is valid only for data the presenter supplies
                    // for these types.
                    bindNews(helper, (ItemNewsEntity) item);
                }

                protected void bindNews(BaseViewHolder helper, ItemNewsEntity item) {
                    // The base binding runs first so the fields set here override it.
                    super.convertNews(helper, item);
                    helper.setText(R.id.tv_news_title, item.getTitle());//显示标题
                    String topicType = item.getTopicType();
                    // The label view is hidden for an empty topic type, though its text is still
                    // set below to the fallback label.
                    if (StringUtil.isEmpty(topicType)) {
                        helper.getView(R.id.tv_news_class).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.tv_news_class).setVisibility(View.VISIBLE);
                    }
                    helper.setText(R.id.tv_news_class, getTopicTypeLabel(topicType));//显示资讯类型
                    TextView tv_news_sources = helper.getView(R.id.tv_news_sources);
                    // The source line appears only when the item carries user info, preferring
                    // userName and falling back to nickName when userName is empty.
                    if (item.getUserInfoDTO() != null) {

                        tv_news_sources.setVisibility(View.VISIBLE);
                        String userName = item.getUserInfoDTO().getUserName();
                        tv_news_sources.setText("来自：" + (
                                StringUtil.isEmpty(userName)
                                        ? item.getUserInfoDTO().getNickName() : userName));//显示来源
                    } else {
                        tv_news_sources.setVisibility(View.GONE);
                    }
                    List<String> list = item.getTopicFileList();
                    TextView tv_news_content = helper.getView(R.id.tv_news_content);
                    ImageView iv_news_cover = helper.getView(R.id.iv_news_cover);
                    // With at least one topic file, the first file becomes a rounded cover and the
                    // text preview is hidden; otherwise the text shows and the cover hides. Both
                    // branches set both views because recycled rows keep their previous
                    // visibility.
                    if (list != null && list.size() > 0) {
                        iv_news_cover.setVisibility(View.VISIBLE);
                        tv_news_content.setVisibility(View.GONE);
                        ImageLoadHelper.loadImage(MyApplication.getInstance(), list.get(0), iv_news_cover, ImageLoadHelper.ImageType.RADIUS_IMAGE);
                    } else {
                        tv_news_content.setVisibility(View.VISIBLE);
                        tv_news_content.setText(item.getContent());
                        iv_news_cover.setVisibility(View.GONE);
                    }
                }

                // Maps the topic type code to its display label: "1", "2" and "3" each have their
                // own label, "4" and "5" share one, and empty or any other code falls back to the
                // same label as default. For example "5" gives the same label as "4".
                private String getTopicTypeLabel(String topicType) {
                    String topicTypeStr;
                    if (StringUtil.isEmpty(topicType)) {
                        topicTypeStr = "其他";
                    } else {
                        switch (topicType) {
                            case "1":
                                topicTypeStr = "资讯";
                                break;
                            case "2":
                                topicTypeStr = "百科";
                                break;
                            case "3":
                                topicTypeStr = "问答";
                                break;
                            case "4":
                            case "5":
                                topicTypeStr = "供需";
                                break;
                            default:
                                topicTypeStr = "其他";
                                break;
                        }
                    }
                    return topicTypeStr;
                }
            };
            // Only item clicks are wired; this template registers no child views.
            adapter.setOnItemClickListener(this);
        }
        //创建问答话题模版
        if (fragmentType == 2005
                || fragmentType == 2012) {
            // Question template for types 2005 and 2012; shows title, content and the first topic
            // file as a rounded image.
            adapter = new MultipleItemQuickAdapter() {
                @Override
                protected void convertQuestion(BaseViewHolder helper, MultiItemEntity item) {
                    bindQuestion(helper, (ItemQuestionEntity) item);
                }

                protected void bindQuestion(BaseViewHolder helper, ItemQuestionEntity item) {
                    super.convertQuestion(helper, item);
                    helper.setText(R.id.tv_ask_title, item.getTitle());
                    helper.setText(R.id.tv_ask_content, item.getContent());
                    List<String> list = item.getTopicFileList();
                    ImageView iv_ask_img = helper.getView(R.id.iv_ask_img);
                    // Any non-empty file list shows its first entry; an empty or null list hides
                    // the image so recycled rows do not keep an old picture.
                    if (list != null && list.size() >= 1) {
                        iv_ask_img.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(MyApplication.getInstance(), list.get(0), iv_ask_img, ImageLoadHelper.ImageType.RADIUS_IMAGE);
                    } else {
                        iv_ask_img.setVisibility(View.GONE);
                    }
                }
            };
            adapter.setOnItemClickListener(this);
            //支持长按删除
            if (fragmentType == 2012) {
                // Only type 2012 adds long-press removal; 2005 rows just open the question.
                adapter.setOnItemLongClickListener(this);
            }
        }

        //创建问答回复模版
        if (fragmentType == 2006
                || fragmentType == 2011) {
            // Response template for types 2006 and 2011; child clicks are wired because the avatar
            // registers a click target.
            adapter = createResponseAdapter();
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            // Only 2011 adds long-press delete.
            if (fragmentType == 2011) {
                adapter.setOnItemLongClickListener(this);
            }
        }

        //创建动态模版
        if (fragmentType == 2001
                || fragmentType == 2017
                || fragmentType == 2004) {
            // Dynamic template for types 2001, 2017 and 2004; it relies only on child clicks
            // (praise, whole row, linked content), not item clicks.
            adapter = createDynamicAdapter();
            adapter.setOnItemChildClickListener(this);
        }
        //创建收藏模版
        if (fragmentType == 2015
                || fragmentType == 2016) {
            // Collection template for types 2015 and 2016; item, child and long clicks are all
            // wired, the last for removing a favorite.
            adapter = createCollectionAdapter();
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemLongClickListener(this);
        }
        if (adapter != null) {
            // Attaching load-more to the list makes reaching its end call loadMore, which forwards
            // to the presenter.
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        return adapter;
    }

    /**
     * Builds rows for collected entries whose real content sits in a JSON object, converted to a
     * question or response entity at bind time; question-type rows go to bindCollection and
     * response-type rows to bindResponseCollection.
     */
    private MultipleItemQuickAdapter createCollectionAdapter() {
        return new MultipleItemQuickAdapter() {

            @Override
            protected void convertQuestion(BaseViewHolder helper, MultiItemEntity item) {
                bindCollection(helper, (ItemCollectionEntity) item);
            }

            @Override
            protected void convertResponse(BaseViewHolder helper, MultiItemEntity item) {
                bindResponseCollection(helper, (ItemCollectionEntity) item);
            }

            protected void bindCollection(BaseViewHolder helper, ItemCollectionEntity item) {
                super.convertQuestion(helper, item);
                JSONObject jsonObject = item.getResourceInfo();
                View user_info = helper.getView(R.id.ll_user_info);
                ImageView iv_ask_img = helper.getView(R.id.iv_ask_img);
                // A missing resource payload shows only the tv_collection_del view and skips all
                // other fields.
                if (jsonObject == null) {
                    helper.setVisible(R.id.tv_collection_del, true);
                } else {
                    helper.setVisible(R.id.tv_collection_del, false);
                    // The fastjson object is converted to ItemQuestionEntity on every bind;
                    // onItemClick repeats the conversion to read status and topic id.
                    ItemQuestionEntity itemQuestionEntity = jsonObject.toJavaObject(ItemQuestionEntity.class);
                    helper.setText(R.id.tv_ask_title, itemQuestionEntity.getTitle());
                    helper.setText(R.id.tv_ask_content, itemQuestionEntity.getContent());
                    UserInfoEntity userInfoResource = itemQuestionEntity.getUserInfoResource();
                    // The author block (name with nickName fallback, formatted create time, round
                    // avatar) shows only when user info is present; otherwise the whole block
                    // hides.
                    if (userInfoResource != null) {
                        user_info.setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_user_name,
                                StringUtil.isEmpty(userInfoResource.getUserName())
                                        ? userInfoResource.getNickName() : userInfoResource.getUserName());
                        helper.setText(R.id.tv_time, DateUtils.formatTime(itemQuestionEntity.getCreateTime()));
                        ImageLoadHelper.loadImage(MyApplication.getInstance(), userInfoResource.getUserAvatar(),
                                (ImageView) helper.getView(R.id.iv_user_header),
                                ImageLoadHelper.ImageType.HEAD_IMAGE);
                    } else {
                        user_info.setVisibility(View.GONE);
                    }
                    // The first topic file becomes the rounded image when the list has any entry;
                    // otherwise the image hides.
                    List<String> list = itemQuestionEntity.getTopicFileList();
                    if (list != null && list.size() >= 1) {
                        iv_ask_img.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(MyApplication.getInstance(), list.get(0), iv_ask_img, ImageLoadHelper.ImageType.RADIUS_IMAGE);
                    } else {
                        iv_ask_img.setVisibility(View.GONE);
                    }
                }
            }

            protected void bindResponseCollection(BaseViewHolder helper, ItemCollectionEntity item) {
                super.convertResponse(helper, item);
                JSONObject jsonObject = item.getResourceInfo();
                // Same rule as bindCollection: no payload means only the tv_collection_del view is
                // shown.
                if (jsonObject == null) {
                    helper.setVisible(R.id.tv_collection_del, true);
                } else {
                    helper.setVisible(R.id.tv_collection_del, false);
                    ItemResponseEntity itemResponseEntity = jsonObject.toJavaObject(ItemResponseEntity.class);
                    ImageView iv_user_icon = helper.getView(R.id.iv_response_user_icon);
                    // Making the avatar a child-click target lets onItemChildClick open the
                    // author's page, reading the user id from the converted payload for type 2015.
                    helper.addOnClickListener(R.id.iv_response_user_icon);
                    ImageLoadHelper.loadImage(MyApplication.getInstance(),
                            itemResponseEntity.getUserInfoResource().getUserAvatar(),
                            iv_user_icon, ImageLoadHelper.ImageType.HEAD_IMAGE);
                    // Cleared first because the builder is shared by every binder; then the name
                    // with nickName fallback, plus a badge image when authStatus is 1.
                    contentBuilder.clear();
                    contentBuilder.append(
                            StringUtil.isEmpty(itemResponseEntity.getUserInfoResource().getUserName())
                                    ? itemResponseEntity.getUserInfoResource().getNickName()
                                    : itemResponseEntity.getUserInfoResource().getUserName());
                    if (itemResponseEntity.getUserInfoResource().getAuthStatus() == 1) {
                        contentBuilder.append(SpanResourceUtil.imageSpanWholeText(
                                mContext, "v", R.mipmap.add_v));
                    }
                    helper.setText(R.id.tv_response_user_name, contentBuilder);
                    List<String> picList = itemResponseEntity.getPicList();
                    // The four-column picture grid appears only with more than one picture; with
                    // zero or one the grid hides. For example three pictures fill one row of four
                    // cells.
                    if (picList != null && picList.size() > 1) {
                        RecyclerView rv_response_pic = helper.getView(R.id.rv_response_pic);
                        rv_response_pic.setVisibility(View.VISIBLE);
                        rv_response_pic.setLayoutManager(new GridLayoutManager(mContext, 4));
                        // Each bind creates a fresh picture adapter over this row's list, so a
                        // recycled row never shows another row's images.
                        ImgItemRecyclerViewAdapter adapter = new ImgItemRecyclerViewAdapter();
                        adapter.setNewData(picList);
                        rv_response_pic.setAdapter(adapter);
                    } else {
                        helper.getView(R.id.rv_response_pic).setVisibility(View.GONE);
                    }
                    helper.setText(R.id.tv_response_content, itemResponseEntity.getDynamicsContent());
                    ImageView iv_item_content_cover = helper.getView(R.id.iv_item_content_cover);
                    TextView tv_content_item_title = helper.getView(R.id.tv_content_item_title);

                    TextView tv_content_item_content = helper.getView(R.id.tv_content_item_content);
                    ContentItemInfoEntity entity = itemResponseEntity.getResourceObject();
                    // The linked-resource card hides when there is no resource object; otherwise
                    // it shows the title and either the cover, hiding the content text, or the
                    // content text when the cover is empty.
                    if (entity == null) {
                        helper.getView(R.id.ll_item_content).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.ll_item_content).setVisibility(View.VISIBLE);
                        tv_content_item_content.setText(entity.getContent());
                        tv_content_item_title.setText(entity.getTitle());
                        String cover = entity.getCover();
                        if (!StringUtil.isEmpty(cover)) {
                            iv_item_content_cover.setVisibility(View.VISIBLE);
                            ImageLoadHelper.loadImage(MyApplication.getInstance(), cover,
                                    iv_item_content_cover, ImageLoadHelper.ImageType.SMALL_IMAGE);
                            tv_content_item_content.setVisibility(View.GONE);
                        } else {
                            iv_item_content_cover.setVisibility(View.GONE);
                            tv_content_item_content.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Builds rows for responses, using the same avatar, name-with-badge, picture grid and
     * linked-card rules as bindResponseCollection, but read directly from
     * ItemResponseEntity.getUserInfo.
     */
    private MultipleItemQuickAdapter createResponseAdapter() {
        return new MultipleItemQuickAdapter() {
            @Override
            protected void convertResponse(BaseViewHolder helper, MultiItemEntity item) {
                bindResponse(helper, (ItemResponseEntity) item);
            }

            protected void bindResponse(BaseViewHolder helper, ItemResponseEntity item) {
                super.convertResponse(helper, item);
                ImageView iv_user_icon = helper.getView(R.id.iv_response_user_icon);
                // The avatar click is routed to onItemChildClick, which opens the responder's
                // personal page.
                helper.addOnClickListener(R.id.iv_response_user_icon);
                ImageLoadHelper.loadImage(MyApplication.getInstance(),
                        item.getUserInfo().getUserAvatar(),
                        iv_user_icon, ImageLoadHelper.ImageType.HEAD_IMAGE);

                // Shared builder is reset before composing the responder's name so the previous
                // row's text and badge are dropped.
                contentBuilder.clear();
                contentBuilder.append(
                        StringUtil.isEmpty(item.getUserInfo().getUserName())
                                ? item.getUserInfo().getNickName()
                                : item.getUserInfo().getUserName());
                if (item.getUserInfo().getAuthStatus() == 1) {
                    contentBuilder.append(SpanResourceUtil.imageSpanWholeText(
                            mContext, "v", R.mipmap.add_v));
                }
                helper.setText(R.id.tv_response_user_name, contentBuilder);

                List<String> picList = item.getPicList();
                // Grid only for more than one picture, four per row; a single picture or none
                // hides it.
                if (picList != null && picList.size() > 1) {
                    RecyclerView rv_response_pic = helper.getView(R.id.rv_response_pic);
                    rv_response_pic.setVisibility(View.VISIBLE);
                    rv_response_pic.setLayoutManager(new GridLayoutManager(mContext, 4));
                    ImgItemRecyclerViewAdapter adapter = new ImgItemRecyclerViewAdapter();
                    adapter.setNewData(picList);
                    rv_response_pic.setAdapter(adapter);
                } else {
                    helper.getView(R.id.rv_response_pic).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_response_content, item.getDynamicsContent());
                ImageView iv_item_content_cover = helper.getView(R.id.iv_item_content_cover);
                TextView tv_content_item_title = helper.getView(R.id.tv_content_item_title);
                TextView tv_content_item_content = helper.getView(R.id.tv_content_item_content);
                ContentItemInfoEntity entity = item.getResourceObject();
                // No linked resource hides the card; with one, an empty cover shows the content
                // text instead of the image.
                if (entity == null) {
                    helper.getView(R.id.ll_item_content).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ll_item_content).setVisibility(View.VISIBLE);
                    tv_content_item_content.setText(entity.getContent());
                    tv_content_item_title.setText(entity.getTitle());
                    String cover = entity.getCover();
                    if (!StringUtil.isEmpty(cover)) {
                        iv_item_content_cover.setVisibility(View.VISIBLE);
                        ImageLoadHelper.loadImage(MyApplication.getInstance(), cover,
                                iv_item_content_cover, ImageLoadHelper.ImageType.SMALL_IMAGE);
                        tv_content_item_content.setVisibility(View.GONE);
                    } else {
                        iv_item_content_cover.setVisibility(View.GONE);
                        tv_content_item_content.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Builds rows for dynamics: author name and badge, time, text, praise and reply counts, praise
     * icon color, optional picture grid and an optional linked resource card.
     */
    private MultipleItemQuickAdapter<ItemDynamicEntity> createDynamicAdapter() {
        return new MultipleItemQuickAdapter<ItemDynamicEntity>() {
            @Override
            protected void convertDynamic(BaseViewHolder helper, ItemDynamicEntity item) {
                super.convertDynamic(helper, item);
                RecyclerView rv_dynamic_pic = helper.getView(R.id.rv_dynamic_pic);
                // Unlike the response templates, the grid shows for any non-empty picture list,
                // including a single picture.
                if (item.getPicList() != null && item.getPicList().size() > 0) {
                    rv_dynamic_pic.setVisibility(View.VISIBLE);
                    rv_dynamic_pic.setLayoutManager(new GridLayoutManager(mContext, 4));
                    ImgItemRecyclerViewAdapter adapter = new ImgItemRecyclerViewAdapter();
                    adapter.setNewData(item.getPicList());
                    rv_dynamic_pic.setAdapter(adapter);
                } else {
                    rv_dynamic_pic.setVisibility(View.GONE);
                }
                // Reset before composing the author name: userName, or nickName when that is
                // empty, plus a badge when authStatus is 1.
                contentBuilder.clear();
                contentBuilder.append(
                        StringUtil.isEmpty(item.getUserInfo().getUserName())
                                ? item.getUserInfo().getNickName() : item.getUserInfo().getUserName());
                if (item.getUserInfo().getAuthStatus() == 1) {
                    contentBuilder.append(SpanResourceUtil.imageSpanWholeText(
                            mContext, "v", R.mipmap.add_v));
                }
                helper.setText(R.id.tv_dynamic_user_name, contentBuilder);
                helper.setText(R.id.tv_dynamic_time, DateUtils.formatTime(item.getCreateTime()));
                helper.setText(R.id.tv_dynamic_content, item.getDynamicsContent());
                helper.setText(R.id.tv_praise_count, item.getPraiseCnt());
                helper.setText(R.id.tv_comment_count, item.getReplyCnt());
                // The praise icon turns the red menu color when the current item is praised and
                // the gray one otherwise, so a togglePraise result shows after the row is rebound.
                helper.setTextColor(R.id.iftv_praise, HeadlinesContentFragment.this.getContext().getResources().getColor(item.isPraise() ?
                        R.color.default_menu_red_color : R.color.default_menu_gray_color));
                // The praise area, and below the whole-row layout, are child-click targets handled
                // in onItemChildClick; the linked card is registered in bindDynamicContent.
                helper.addOnClickListener(R.id.ll_item_praise_click);
                ImageView iv_dynamic_user_icon = helper.getView(R.id.iv_dynamic_user_icon);
                ImageLoadHelper.loadImage(MyApplication.getInstance(),
                        item.getUserInfo().getUserAvatar(),
                        iv_dynamic_user_icon, ImageLoadHelper.ImageType.HEAD_IMAGE);
                helper.addOnClickListener(R.id.rl_dynamic_layout);
                // The linked-resource card is bound last, reusing the shared builder that was just
                // written into the author name view.
                bindDynamicContent(HeadlinesContentFragment.this.getContext(), helper, item);
            }
        };
    }

    /**
     * Fills the card for a dynamic's linked resource, choosing a layout by the dynamic's
     * resourceType: "2" shows an embedded post, "3" a person card, and anything else a title,
     * content and optional cover. Each branch resets the card's picture grid, cover and content
     * views so recycled rows do not keep another layout's state.
     */
    private void bindDynamicContent(Context context, BaseViewHolder helper, ItemDynamicEntity item) {
        ImageView iv_item_content_cover = helper.getView(R.id.iv_item_content_cover);
        TextView tv_content_item_title = helper.getView(R.id.tv_content_item_title);
        TextView tv_content_item_content = helper.getView(R.id.tv_content_item_content);
        ContentItemInfoEntity entity = item.getResourceObject();
        if (entity == null) {
            helper.getView(R.id.ll_item_content).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_item_content).setVisibility(View.VISIBLE);
            // Registered only when a linked resource exists, so a card click in onItemChildClick
            // always has a resource object to read.
            helper.addOnClickListener(R.id.ll_item_content);
            // Type "2": the title becomes the embedded author's name in blue, an optional badge,
            // then a space and that post's text; cover and content views hide.
            if ("2".equals(item.getResourceType())) {
                contentBuilder.clear();
                contentBuilder.append(SpanResourceUtil.colorWholeText(context,
                        StringUtil.isEmpty(entity.getUserInfo().getUserName()) ? entity.getUserInfo().getNickName() : entity.getUserInfo().getUserName()
                        , R.color.default_blue_color));
                if (entity.getUserInfo().getAuthStatus() == 1) {
                    contentBuilder.append(
                            SpanResourceUtil.imageSpanWholeText(context,
                                    "v", R.mipmap.add_v));
                }
                contentBuilder.append(" " + entity.getDynamicsContent());
                tv_content_item_title.setText(contentBuilder);
                iv_item_content_cover.setVisibility(View.GONE);
                tv_content_item_content.setVisibility(View.GONE);
                RecyclerView rv_item_content = helper.getView(R.id.rv_item_content);
                // The embedded post's grid shows only with more than one picture, four per row.
                if (entity.getPicList() != null && entity.getPicList().size() > 1) {
                    rv_item_content.setVisibility(View.VISIBLE);
                    rv_item_content.setLayoutManager(new GridLayoutManager(context, 4));
                    ImgItemRecyclerViewAdapter adapter = new ImgItemRecyclerViewAdapter();
                    adapter.setNewData(entity.getPicList());
                    rv_item_content.setAdapter(adapter);
                } else {
                    rv_item_content.setVisibility(View.GONE);
                }
            } else if ("3".equals(item.getResourceType())) {
                helper.getView(R.id.rv_item_content).setVisibility(View.GONE);
                contentBuilder.clear();
                contentBuilder.append(
                        StringUtil.isEmpty(entity.getUserName()) ? entity.getNickName() : entity.getUserName());
                // The badge here is decided by the outer item's user authStatus.
                if (item.getUserInfo().getAuthStatus() == 1) {
                    contentBuilder.append(SpanResourceUtil.imageSpanWholeText(context, "v", R.mipmap.add_v));
                }
                tv_content_item_title.setText(contentBuilder);
                String userAvatar = entity.getUserAvatar();
                iv_item_content_cover.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(MyApplication.getInstance(),
                        userAvatar, iv_item_content_cover, ImageLoadHelper.ImageType.SMALL_IMAGE);
                tv_content_item_content.setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rv_item_content).setVisibility(View.GONE);
                tv_content_item_content.setText(entity.getContent());
                tv_content_item_title.setText(entity.getTitle());
                String cover = entity.getCover();
                if (!StringUtil.isEmpty(cover)) {
                    iv_item_content_cover.setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadImage(MyApplication.getInstance(), cover,
                            iv_item_content_cover, ImageLoadHelper.ImageType.SMALL_IMAGE);
                    tv_content_item_content.setVisibility(View.GONE);
                } else {
                    iv_item_content_cover.setVisibility(View.GONE);
                    tv_content_item_content.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Called by the adapter when the list reaches its end; the presenter fetches the next page.
     */
    @Override
    public void loadMore() {
        ((ContentContract.ContentPresenter) presenter).loadMore();
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter recyclerAdapter, View view, int position) {
        Bundle bundle = new Bundle();
        if (fragmentType == 2003
                || fragmentType == 2002) {
            ItemNewsEntity itemNewsEntity = (ItemNewsEntity) recyclerAdapter.getData().get(position);
            // News rows open a detail page chosen by topic type, with the topic id as resourceId.
            openDetail(itemNewsEntity.getTopicType(), itemNewsEntity.getTopicId());
            return;
        }
        if (fragmentType == 2005
                || fragmentType == 2012) {
            ItemQuestionEntity question = (ItemQuestionEntity)
                    recyclerAdapter.getData().get(position);
            // Question rows always open the question detail page, regardless of topic type.
            bundle.putLong("resourceId", question.getTopicId());
            startActivityWithBundle(DetailProblemActivity.class, bundle);
            return;
        }
        if (fragmentType == 2016) {
            ItemCollectionEntity collection = (ItemCollectionEntity)
                    recyclerAdapter.getData().get(position);
            // A collection without a payload does nothing on tap; its row only shows the
            // tv_collection_del view.
            if (collection.getResourceInfo() != null) {
                ItemQuestionEntity question =
                        collection.getResourceInfo().toJavaObject(ItemQuestionEntity.class);
                // Status "-1" marks deleted content and shows a toast instead of opening it; any
                // other status opens the page chosen by topic type.
                if (deletedStatus.equals(question.getStatus())) {
                    ToastUtil.showToast("该内容已经被删除");
                } else {
                    openDetail(question.getTopicType(), question.getTopicId());
                }
            }
            return;
        }
        if (fragmentType == 2015) {
            ItemCollectionEntity collection = (ItemCollectionEntity)
                    recyclerAdapter.getData().get(position);
            if (collection.getResourceInfo() != null) {
                ItemResponseEntity response = collection.getResourceInfo().
                        toJavaObject(ItemResponseEntity.class);
                // Same deletion check for collected responses, which open the answer or dynamic
                // detail by dynamicsType.
                if (deletedStatus.equals(response.getStatus())) {
                    ToastUtil.showToast("该内容已经被删除");
                } else {
                    openResponseDetail(response.getDynamicsType(), response.getDynamicsId());
                }
            }
            return;
        }
        if (fragmentType == 2006
                || fragmentType == 2011) {
            // Response rows always open the answer detail page for the response's dynamics id.
            bundle.putLong("resourceId",
                    ((ItemResponseEntity) recyclerAdapter.getData().get(position)).getDynamicsId());
            startActivityWithBundle(DetailAnswerActivity.class, bundle);
            return;
        }
    }

    /**
     * Opens the detail page matching the topic type, passing the id as the long extra resourceId:
     * "1" information, "2" encyclopedias, "3" problem, "4" or "5" supply and demand. For example
     * topicType "4" with id 42 opens the supply-and-demand page with resourceId 42. Any other
     * type, including null, opens nothing.
     */
    private void openDetail(String topicType, long id) {
        Bundle bundle = new Bundle();
        if ("1".equals(topicType)) {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailInformationActivity.class, bundle);
        }
        if ("2".equals(topicType)) {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailEncyclopediasActivity.class, bundle);
        }
        if ("3".equals(topicType)) {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailProblemActivity.class, bundle);
        }
        if ("4".equals(topicType)
                || "5".equals(topicType)) {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailSupplyAndDemandActivity.class, bundle);
        }
    }

    /**
     * "2" opens the answer detail; every other value, null included, opens the dynamic detail,
     * both with the id as resourceId.
     */
    private void openResponseDetail(String dynamicsType, long id) {
        Bundle bundle = new Bundle();
        if ("2".equals(dynamicsType)) {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailAnswerActivity.class, bundle);
        } else {
            bundle.putLong("resourceId", id);
            startActivityWithBundle(DetailDynamicActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter recyclerAdapter, View view, int position) {
        // Linked-card clicks come only from dynamic rows: resourceType "3" opens the linked user's
        // page, "2" a response or dynamic detail, "1" a topic detail; other types do nothing.
        if (view.getId() == R.id.ll_item_content) {
            ItemDynamicEntity dynamicsEntity = (ItemDynamicEntity)
                    recyclerAdapter.getData().get(position);
            ContentItemInfoEntity entity = dynamicsEntity.getResourceObject();
            String resourceType = dynamicsEntity.getResourceType();
            Bundle bundle = new Bundle();
            if ("3".equals(resourceType)) {
                bundle.putString("user_id", entity.getUserId());
                startActivityWithBundle(PersonMainPageActivity.class, bundle);
            }
            if ("2".equals(resourceType)) {
                openResponseDetail(entity.getDynamicsType(), entity.getDynamicsId());
            }
            if ("1".equals(resourceType)) {
                openDetail(entity.getTopicType(), entity.getTopicId());
            }
            return;
        }
        // Whole-row clicks on a dynamic open its detail page by dynamics id.
        if (view.getId() == R.id.rl_dynamic_layout) {
            Bundle bundle = new Bundle();
            bundle.putLong("resourceId",
                    ((ItemDynamicEntity) recyclerAdapter.getData().get(position)).getDynamicsId());
            startActivityWithBundle(DetailDynamicActivity.class, bundle);
            return;
        }
        if (view.getId() == R.id.iv_response_user_icon) {
            Bundle bundle = new Bundle();
            // Collection rows under type 2015 keep the responder inside the JSON payload, so it is
            // converted before reading the user id; response rows hold the user info directly.
            bundle.putString("user_id",
                    fragmentType == 2015 ?
                            ((ItemCollectionEntity) recyclerAdapter.getData().get(position)).getResourceInfo()
                                    .toJavaObject(ItemResponseEntity.class)
                                    .getUserInfoResource().getUserId()
                            : ((ItemResponseEntity) recyclerAdapter.getData().get(position))
                            .getUserInfo().getUserId());
            startActivityWithBundle(PersonMainPageActivity.class, bundle);
            return;
        }
        // Praise taps go to the presenter, which decides whether to add or remove the praise.
        if (view.getId() == R.id.ll_item_praise_click) {
            ((ContentContract.ContentPresenter) presenter).togglePraise(
                    ((ItemDynamicEntity) recyclerAdapter.getData().get(position)));
            return;
        }
    }

    @Override
    public boolean onItemLongClick(final BaseRecyclerViewAdapter recyclerAdapter, View view,
                                   final int position) {
        DialogWindow.Builder builder = new DialogWindow.Builder(getContext());
        builder.setDesc(getDeleteMessage(fragmentType));
        builder.setLeftText("取消");
        builder.setRightText("确认");
        builder.setLeftListener(new DialogWindow.LeftClickListener() {
            @Override
            public void onClick(DialogWindow window) {
                // The cancel button only closes the dialog; no data changes.
                window.close();
            }
        });
        builder.setRightListener(new DialogWindow.RightClickListener() {
            @Override
            public void onClick(DialogWindow window) {
                // Collected questions (2016) are unfavorited with mode 1 and collected responses
                // (2015) with mode 2, both by the collection's resource id.
                if (2016 == fragmentType) {
                    ItemCollectionEntity entity = (ItemCollectionEntity)
                            recyclerAdapter.getData().get(position);
                    ((ContentContract.ContentPresenter) presenter).toggleFavorite(
                            entity.getResourceId(),
                            1);
                }
                if (2015 == fragmentType) {
                    ItemCollectionEntity entity = (ItemCollectionEntity)
                            recyclerAdapter.getData().get(position);
                    ((ContentContract.ContentPresenter) presenter).toggleFavorite(
                            entity.getResourceId(),
                            2);
                }
                // Own responses (2011) are deleted by dynamics id and own questions (2012) by
                // topic id, both through deleteDynamic.
                if (2011 == fragmentType) {
                    ItemResponseEntity entity = (ItemResponseEntity)
                            recyclerAdapter.getData().get(position);
                    ((ContentContract.ContentPresenter) presenter).deleteDynamic(
                            entity.getDynamicsId());
                }
                if (2012 == fragmentType) {
                    ItemQuestionEntity entity = (ItemQuestionEntity)
                            recyclerAdapter.getData().get(position);
                    ((ContentContract.ContentPresenter) presenter).deleteDynamic(
                            entity.getTopicId());
                }
                // The row is removed from the adapter as soon as the request is issued, without
                // waiting for the presenter's result.
                recyclerAdapter.remove(position);
            }
        });
        new DialogWindow(builder).show();
        return true;
    }

    /**
     * Supplies the confirmation text for the delete dialog, the same prompt for every type.
     */
    private String getDeleteMessage(int type) {
        return "确认要删除吗？";
    }
}
