/*
 * Lets the user customise channel categories by moving items between two three-column grids, one
 * for selected categories and one for unselected. ChannelCategoryPresenter delivers both lists
 * through showCategories. It is told of every move and saves the current selected list after each
 * one, and pull-to-refresh reloads both lists. Closing through the right title button returns the
 * presenter's added and removed categories to the caller as the result.
 */
package cn.lanvelin.circle.modular.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.CategoryItemAdapter;
import cn.lanvelin.circle.modular.contract.ChannelContract;
import cn.lanvelin.circle.modular.entity.TabCategoryEntity;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.modular.presenter.ChannelCategoryPresenter;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelEditActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, ChannelContract.ChannelView {
    /**
     * The generated ChannelEditActivity_ViewBinding fills these fields, so they stay
     * package-visible.
     */
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout refreshLayout;
    @BindView(R.id.category_select)
    RecyclerView selectView;
    @BindView(R.id.category_unselect)
    RecyclerView unSelectView;
    private CategoryItemAdapter selectAdapter;//选中栏

    /**
     * Backs unSelectView, the grid of categories not currently chosen.
     */
    private CategoryItemAdapter unselectAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_edit;
    }

    @Override
    protected View createPromptContent() {
        return findViewById(R.id.layout_content);
    }

    protected ChannelContract.ChannelPresenter newPresenter() {
        return new ChannelCategoryPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setMainTitle("频道定制");
        setTitleRightColor(R.color.default_light_black_color);
        setTitleRightIcon(R.string.btn_close);
        // Both grids use 3 columns with 10dp spacing, converted to pixels for the current screen
        // density.
        selectView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        selectView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 10.0F), true));
        selectAdapter = new CategoryItemAdapter();
        selectView.setAdapter(selectAdapter);
        unSelectView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        unSelectView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(getContext(), 10.0F), true));
        unselectAdapter = new CategoryItemAdapter();
        unSelectView.setAdapter(unselectAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        selectAdapter.setOnItemClickListener(selectItemListener);
        unselectAdapter.setOnItemClickListener(unselectItemListener);
        // After any removal the whole grid is rebound through notifyDataSetChanged, not just the
        // removed range.
        selectAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                selectAdapter.notifyDataSetChanged();
            }
        });
        unselectAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                unselectAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        // If the caller supplied ACTIVITY_BUNDLE, its displayNavigation list is passed to the
        // presenter before loadCategories is called. The cast is unchecked, and a missing key
        // passes null to addCustomItems.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            ((ChannelContract.ChannelPresenter) presenter).addCustomItems((ArrayList<TabCategoryItemEntity>) bundle.getSerializable("displayNavigation"));
        }
        ((ChannelContract.ChannelPresenter) presenter).loadCategories();
    }

    @Override
    protected void onTitleRightClick(View v) {
        Intent intent = getIntent();
        // The launching intent is reused as the result. Both lists must be Serializable at
        // runtime, or these casts throw ClassCastException.
        intent.putExtra("add_navigation", (Serializable) ((ChannelContract.ChannelPresenter) presenter).getAddedCategories());
        intent.putExtra("remove_navigation", (Serializable) ((ChannelContract.ChannelPresenter) presenter).getRemovedCategories());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Stops the refresh spinner so it does not keep turning after dismissLoadingDialog.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh asks the presenter to load the categories again.
     */
    @Override
    public void onRefresh() {
        ((ChannelContract.ChannelPresenter) presenter).loadCategories();
    }

    /**
     * Moves a tapped selected item to the unselected grid, but only when its editFlag is set, so
     * items without the flag stay selected. Example: with selected [A, B, C], tapping an editable
     * B leaves [A, C], adds B to the unselected grid and saves [A, C].
     */
    private BaseRecyclerViewAdapter.OnItemClickListener selectItemListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
            TabCategoryItemEntity entity = selectAdapter.getItem(position);
            if (entity != null && entity.isEditFlag()) {
                // Removing before saving matters, because saveCustomChannels must receive the
                // selected list as it is after the move.
                selectAdapter.remove(position);
                unselectAdapter.addData(entity);
                ((ChannelContract.ChannelPresenter) presenter).removeCategory(entity);
                ((ChannelContract.ChannelPresenter) presenter).saveCustomChannels(selectAdapter.getData());
            }
        }
    };
    /**
     * Moves any tapped unselected item into the selected grid, with no flag check. It then reports
     * the addition and saves the enlarged selected list.
     */
    private BaseRecyclerViewAdapter.OnItemClickListener unselectItemListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
            TabCategoryItemEntity entity = unselectAdapter.getItem(position);
            if (entity != null) {
                unselectAdapter.remove(position);
                selectAdapter.addData(entity);
                ((ChannelContract.ChannelPresenter) presenter).addCategory(entity);
                ((ChannelContract.ChannelPresenter) presenter).saveCustomChannels(selectAdapter.getData());
            }
        }
    };

    @Override
    public void showCategories(TabCategoryEntity data) {
        // The null checks guard against a call that comes before initPromptLayout has created the
        // adapters; in that case the data is ignored.
        if (selectAdapter != null) {
            selectAdapter.setNewData(data.getSelected());
            selectView.setAdapter(selectAdapter);
        }
        if (unselectAdapter != null) {
            unselectAdapter.setNewData(data.getUnselected());
        }
    }
}
