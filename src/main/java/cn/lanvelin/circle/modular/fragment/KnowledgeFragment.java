/*
 * Shows an encyclopedia screen with two pull-to-refresh lists: categories in one RecyclerView and
 * topics in the other, each loading more pages on scroll. The KnowledgePresenter fills both
 * adapters, which this fragment creates lazily and exposes through KnowledgeView. A single
 * item-click handler serves both lists: tapping an unselected category asks the presenter to
 * select it, and tapping a topic opens its detail page.
 */
package cn.lanvelin.circle.modular.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.KnowledgeContract;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.adapter.KnowledgeClassRecyclerViewAdapter;
import cn.lanvelin.circle.modular.adapter.KnowledgeContentRecyclerViewAdapter;
import cn.lanvelin.circle.modular.entity.KnowledgeContentEntity;
import cn.lanvelin.circle.modular.presenter.KnowledgePresenter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;

public class KnowledgeFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, KnowledgeContract.KnowledgeView, BaseRecyclerViewAdapter.OnItemClickListener {


    private RecyclerView classRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView contentRecyclerView;


    private LinearLayoutManager classLayoutManager;
    private KnowledgeClassRecyclerViewAdapter classAdapter;
    private LinearLayoutManager contentLayoutManager;
    private KnowledgeContentRecyclerViewAdapter contentAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_knowledge;
    }

    @Override
    protected void initViews(View view) {
        classRecyclerView = (RecyclerView) view.findViewById(R.id.rv_knowledge_class);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_knowledge);
        contentRecyclerView = (RecyclerView) view.findViewById(R.id.rv_knowledge_content);
    }

    @Override
    protected void initListeners(View view) {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected boolean loadData() {
        ((KnowledgeContract.KnowledgePresenter) presenter).refresh();
        // Refresh starts before the lists are set up, and the adapters are created on first
        // request, so the presenter can reach them while loading.
        classRecyclerView.setLayoutManager(getClassLayoutManager());
        contentRecyclerView.setLayoutManager(getContentLayoutManager());
        classRecyclerView.setAdapter(getClassAdapter());
        contentRecyclerView.setAdapter(getContentAdapter());
        // Unlike the other fragments here, this returns true once loading has started.
        return true;
    }

    protected KnowledgeContract.KnowledgePresenter newPresenter() {
        return new KnowledgePresenter(this);
    }

    @Override
    public void onRefresh() {
        ((KnowledgeContract.KnowledgePresenter) presenter).refresh();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Stops the swipe spinner so it does not keep turning after dismissLoadingDialog.
        refreshLayout.setRefreshing(false);
    }

    public LinearLayoutManager getClassLayoutManager() {
        if (classLayoutManager == null) {
            classLayoutManager = new LinearLayoutManager(getContext());
        }
        return classLayoutManager;
    }

    @Override
    public KnowledgeClassRecyclerViewAdapter getClassAdapter() {
        // Created once, but the load-more listener below is registered on every call, always
        // against classRecyclerView, which must already be set.
        if (classAdapter == null) {
            classAdapter = new KnowledgeClassRecyclerViewAdapter();
            classAdapter.setOnItemClickListener(this);
        }
        // Reaching the end of the category list loads the next page of categories.
        classAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                ((KnowledgeContract.KnowledgePresenter) presenter).loadMoreClasses();
            }
        }, classRecyclerView);
        return classAdapter;
    }

    public LinearLayoutManager getContentLayoutManager() {
        if (contentLayoutManager == null) {
            contentLayoutManager = new LinearLayoutManager(getContext());
        }
        return contentLayoutManager;
    }

    @Override
    public KnowledgeContentRecyclerViewAdapter getContentAdapter() {
        // Created and given its listeners once; scrolling to the end of the topic list loads the
        // next page of topics.
        if (contentAdapter == null) {
            contentAdapter = new KnowledgeContentRecyclerViewAdapter();
            contentAdapter.setOnItemClickListener(this);
            contentAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    ((KnowledgeContract.KnowledgePresenter) presenter).loadMoreContent();
                }
            }, contentRecyclerView);
        }
        return contentAdapter;
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Both adapters share this listener, so the adapter's type decides which list was tapped.
        if (adapter instanceof KnowledgeClassRecyclerViewAdapter) {
            KnowledgeClassRecyclerViewAdapter knowledgeAdapter = (KnowledgeClassRecyclerViewAdapter) adapter;
            // Tapping the category that is already selected does nothing, so the same topics are
            // not loaded again.
            if (!knowledgeAdapter.getData().get(position).isSelected()) {
                ((KnowledgeContract.KnowledgePresenter) presenter).selectClass(knowledgeAdapter, position);
            }
        }
        if (adapter instanceof KnowledgeContentRecyclerViewAdapter) {
            Bundle bundle = new Bundle();
            // The topic's id is passed under the key "resourceId".
            bundle.putLong("resourceId", ((KnowledgeContentEntity) adapter.getData().get(position)).getTopicId());
            startActivityWithBundle(DetailEncyclopediasActivity.class, bundle);
        }
    }
}
