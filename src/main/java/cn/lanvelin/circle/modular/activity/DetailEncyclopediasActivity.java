/*
 * Shows one topic's title, text, image grid and like count, loaded by the presenter for the
 * resourceId passed in the launching intent's "ACTIVITY_BUNDLE". initPromptLayout sets up the
 * title bar and the image adapter, initData wires the click and refresh listeners, and
 * initListeners reads the id and requests the topic. The presenter answers through showDetail,
 * which fills the views, and through updateFavoriteCount after a like request. The current liked
 * state is kept only as the tag of tv_liked_total, which showDetail writes and onClick and
 * updateFavoriteCount read.
 */
package cn.lanvelin.circle.modular.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.contract.EncyclopediasContract;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.presenter.TopicCorrectionPresenter;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PopupMenuHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.IconFontTextView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import java.util.ArrayList;

public class DetailEncyclopediasActivity extends BaseMvpActivity<EncyclopediasContract.EncyclopediasPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, EncyclopediasContract.EncyclopediasView, MenuItemAdapter.OnMenuItemClickListener {


    @BindView(R.id.tv_ency_title)
    TextView tv_ency_title;

    @BindView(R.id.tv_ency_content)
    TextView tv_ency_content;

    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;

    @BindView(R.id.tv_liked_total)
    TextView tv_liked_total;

    @BindView(R.id.tv_liked_img)
    IconFontTextView tv_liked_img;

    @BindView(R.id.layout_content)
    View layout_content;

    @BindView(R.id.layout_praise)
    View layout_praise;

    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;

    //图片数据源
    private ImageGridAdapter photoAdapter;

    /**
     * Id of the shown topic, used for every presenter request and for the correction screen; stays
     * 0 when the intent carries no bundle or the bundle has no "resourceId" key.
     */
    private long resourceId;

    @Override
    protected EncyclopediasContract.EncyclopediasPresenter createPresenter() {
        // The presenter is built through newPresenter, so a subclass can override that hook
        // to supply a different presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_encyclopedias_detail;
    }

    protected EncyclopediasContract.EncyclopediasPresenter newPresenter() {
        return new TopicCorrectionPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setAllTitleColor(R.color.default_menu_gray_color);
        setTitleLeftIcon(R.string.btn_back);
        setTitleRightIcon(R.string.btn_more);
        // Pull-to-refresh is off until showDetail or onPromptShown turns it on, so no refresh can
        // start before the first load.
        swipeRefreshLayout.setEnabled(false);
        // showDetail writes into this adapter, so it must exist before any topic arrives.
        photoAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        layout_praise.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        //九宫格布局监听
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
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
        // A missing bundle leaves resourceId at 0 and the load still goes ahead.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            resourceId = bundle.getLong("resourceId");
        }
        // The result comes back through showDetail, which also ends any refresh spinner.
        presenter.loadTopic(resourceId);
    }

    @Override
    protected View createPromptContent() {
        return layout_content;
    }

    @Override
    protected void onPromptShown() {
        // Turns pull-to-refresh on and stops a running spinner, so a pull can retry the load.
        swipeRefreshLayout.setEnabled(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The menu is offered only when content is visible and no refresh is running.
        if (swipeRefreshLayout.isRefreshing() || layout_content.getVisibility() != View.VISIBLE) {
            return;
        }
        // This activity is the menu's click listener, so a choice lands in onItemClick below.
        PopupMenuHelper.showMenu(this, presenter.getMenuItems(), titleRightLayout, this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_praise:  //点击了点赞
                // The tag holds the liked flag stored by showDetail, so this needs a loaded topic.
                // The request asks for the opposite state. The icon and count change only in
                // updateFavoriteCount.
                boolean liked = (boolean) tv_liked_total.getTag();
                presenter.submitFavorite(resourceId, !liked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, MenuEntity item) {
        // Only the first menu entry does anything: it opens the correction screen for this topic;
        // other positions are ignored.
        if (position == 0) {    //点击了勘误
            Bundle bundle = new Bundle();
            bundle.putLong("resourceId", resourceId);
            startActivityWithBundle(RecoveryErrorActivity.class, bundle);
        }
    }


    @Override
    public void showDetail(TopicEntity topicEntity) {
        // A finished load enables pull-to-refresh and stops the spinner started by onRefresh or
        // onReload.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(false);
        tv_ency_title.setText(topicEntity.getTitle());
        tv_ency_content.setText(topicEntity.getContent());
        //加载图片
        photoAdapter.setImageList(topicEntity.getTopicFileList());
        tv_liked_total.setText(KeyboardUtils.formatCount(topicEntity.getFavoriteCnt(), 999));
        // The tag holds the liked state that onClick and updateFavoriteCount read and flip.
        tv_liked_total.setTag(topicEntity.isFavorite());    //是否点赞
        // Red icon when the user has liked the topic, gray otherwise.
        if (topicEntity.isFavorite()) {
            tv_liked_img.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            tv_liked_img.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
    }

    @Override
    public void updateFavoriteCount(int favoriteCount) {
        tv_liked_total.setText(KeyboardUtils.formatCount(favoriteCount, 999));
        boolean isLiked = (boolean) tv_liked_total.getTag();
        tv_liked_total.setTag(!isLiked);
        if (!isLiked) {
            tv_liked_img.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_red_color));
        } else {
            tv_liked_img.setTextColor(SpanResourceUtil.getColor(this, R.color.default_menu_gray_color));
        }
    }

    @Override
    public void onRefresh() {
        // The reload goes through showDetail again, which resets the texts, images and like state.
        presenter.loadTopic(resourceId);
    }

    @Override
    public void onReload() {
        // Retry goes through the swipe layout's refresh animation instead of calling loadTopic
        // here.
        swipeRefreshLayout.animateRefreshStart();
    }

}
