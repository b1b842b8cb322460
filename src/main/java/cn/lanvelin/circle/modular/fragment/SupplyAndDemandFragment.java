/*
 * Shows a pull-to-refresh, load-more list of supply and demand posts, with a presenter fetching
 * the pages and this fragment acting as its view. loadData installs the adapter, layout and
 * divider, then asks the presenter to refresh. The swipe gesture and the error layout's reload
 * button both trigger that same refresh, while reaching the end of the list calls loadMore.
 * Tapping a row opens the post detail, and tapping the avatar opens the author's page.
 */
package cn.lanvelin.circle.modular.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.SupplyDemandContract;
import cn.lanvelin.circle.modular.entity.ItemSupplyAndDemandEntity;
import cn.lanvelin.circle.modular.presenter.SupplyDemandListPresenter;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.RecycleViewDivider;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

public class SupplyAndDemandFragment extends BaseMvpFragment implements
        SwipeRefreshLayout.OnRefreshListener, SupplyDemandContract.View,
        BaseRecyclerViewAdapter.OnItemChildClickListener,
        BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> adapter;

    private RecycleViewDivider itemDivider;
    private ExceptionPromptLayout exceptionPromptLayout;

    /**
     * One builder shared by every row bind; it is cleared before each use, so its contents only
     * reflect the row just bound.
     */
    private SpannableStringBuilder userNameBuilder = null;

    /**
     * Goes through newPresenter, which a subclass can override to supply another
     * SupplyDemandContract.Presenter.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_supply_demand;
    }

    /**
     * Only finds the views here; the adapter is attached later in loadData.
     */
    @Override
    protected void initViews(View contentView) {
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_supply_and_demand);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_supply_and_demand);

        userNameBuilder = new SpannableStringBuilder();
    }

    @Override
    protected void initListeners(View contentView) {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Needs initViews to have run first, since getAdapter registers load-more on recyclerView.
     */
    @Override
    protected boolean loadData() {
        recyclerView.setAdapter(getAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is added only once; without the null check each loadData call would stack
        // another decoration and widen the 10dp gap.
        if (itemDivider == null) {
            itemDivider = new RecycleViewDivider(getContext(),
                    LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(getContext(), 10f),
                    getContext().getResources().getColor(R.color.default_bg_gray));
            recyclerView.addItemDecoration(itemDivider);
        }
        ((SupplyDemandContract.Presenter) presenter).refresh();
        return true;
    }

    /**
     * Created lazily and reused; getAdapter installs it as the list's empty view, so its reload
     * button re-runs refresh when there is no content.
     */
    @Override
    public ExceptionPromptLayout getExceptionPromptLayout() {
        if (exceptionPromptLayout == null) {
            exceptionPromptLayout = new ExceptionPromptLayout(getContext());
            exceptionPromptLayout.setReloadListener(new ExceptionPromptLayout.ReloadListener() {
                @Override
                public void onReload() {
                    ((SupplyDemandContract.Presenter) presenter).refresh();
                }
            });
        }
        return exceptionPromptLayout;
    }

    protected SupplyDemandContract.Presenter newPresenter() {
        return new SupplyDemandListPresenter(this);
    }

    /**
     * Handles the swipe-down gesture; the spinner is stopped later in dismissLoadingDialog.
     */
    @Override
    public void onRefresh() {
        ((SupplyDemandContract.Presenter) presenter).refresh();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Stops any refresh spinner that was still running at dismissLoadingDialog.
        refreshLayout.setRefreshing(false);
    }


    /**
     * Built once and reused, so every later call returns the same adapter with its listeners
     * already registered.
     */
    @Override
    public MultipleItemQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MultipleItemQuickAdapter() {
                @Override
                protected void convertSupplyDemand(BaseViewHolder helper, MultiItemEntity item) {
                    bindEntity(helper, (ItemSupplyAndDemandEntity) item);
                }

                // Fills one row; the read count is the click count followed by 阅读, so a click
                // count of 12 shows 12阅读.
                protected void bindEntity(BaseViewHolder helper, ItemSupplyAndDemandEntity entity) {
                    super.convertSupplyDemand(helper, entity);
                    // topic type "4" is shown with the supply label, any other with the demand label
                    helper.setImageResource(R.id.iv_supply_demand_label,
                            entity.getTopicType().equals("4") ?
                                    R.mipmap.label_supply : R.mipmap.label_demand);
                    helper.setText(R.id.tv_supply_demand_title, entity.getTitle());
                    helper.setText(R.id.iv_supply_demand_content, entity.getContent());
                    helper.setText(R.id.tv_supply_demand_read_count, entity.getClickCnt() + "阅读");

                    // The display name is the user name, or the nickname when the user name is
                    // empty; an authStatus of 1 appends an image span showing the verified badge.
                    userNameBuilder.clear();
                    userNameBuilder.append(StringUtil.isEmpty(entity.getUserInfoDTO().getUserName()) ?
                            entity.getUserInfoDTO().getNickName() : entity.getUserInfoDTO().getUserName());
                    if (entity.getUserInfoDTO().getAuthStatus() == 1) {
                        userNameBuilder.append(SpanResourceUtil.imageSpanWholeText(mContext, "v", R.mipmap.add_v));
                    }
                    helper.setText(R.id.iv_supply_demand_user_name, userNameBuilder);

                    ImageLoadHelper.loadImage(mContext, entity.getUserInfoDTO().getUserAvatar(),
                            (ImageView) helper.getView(R.id.iv_supply_demand_user_icon), ImageLoadHelper.ImageType.HEAD_IMAGE);
                    // Registers the avatar for child clicks, which arrive in onItemChildClick
                    // rather than onItemClick.
                    helper.addOnClickListener(R.id.iv_supply_demand_user_icon);

                    helper.setText(R.id.tv_supply_demand_time, DateUtils.formatTime(entity.getCreateTime()));
                }
            };
            // The empty view, load-more, row click and child click callbacks all lead back to this
            // fragment.
            adapter.setEmptyView(getExceptionPromptLayout());
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        }
        return adapter;
    }

    /**
     * Called by the adapter when the list reaches its end; the presenter then fetches the next
     * page.
     */
    @Override
    public void loadMore() {
        ((SupplyDemandContract.Presenter) presenter).loadMore();
    }

    /**
     * Passes the row's topic id as a long under resourceId to the detail screen.
     */
    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        Bundle bu = new Bundle();
        bu.putLong("resourceId", ((ItemSupplyAndDemandEntity)adapter.getData().get(position)).getTopicId());
        startActivityWithBundle(DetailSupplyAndDemandActivity.class, bu);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Only the avatar is handled here; the author's user id is passed as user_id.
        if(view.getId() == R.id.iv_supply_demand_user_icon) {
            Bundle bu = new Bundle();
            bu.putString("user_id", ((ItemSupplyAndDemandEntity)adapter.getData().get(position)).getUserInfoDTO().getUserId());
            startActivityWithBundle(PersonMainPageActivity.class, bu);
        }
    }
}
