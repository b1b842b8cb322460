/*
 * Shows the user's messages in a RecyclerView inside a SwipeRefreshLayout, with paging, deletion
 * and navigation all handled from here. loadData installs a lazily built adapter and asks the
 * MessageContract presenter for the first page. Pull-to-refresh, the empty-view reload and
 * load-more all call back into that same presenter. The adapter, its empty view and its listeners
 * are created once in getAdapter and reused on later loads. A long click confirms and then deletes
 * a row, while a plain click opens a detail screen chosen from the message's resource type and
 * sub-type.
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
import cn.lanvelin.circle.modular.activity.DetailAnswerActivity;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.MessageContract;
import cn.lanvelin.circle.modular.entity.ContentItemInfoEntity;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;
import cn.lanvelin.circle.modular.presenter.MessagePresenter;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.widget.DialogWindow;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

/**
 * Message list. Pull-to-refresh and the empty-view reload both restart from the first page, while
 * loadMore asks for the next page.
 */
public class MessageFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, MessageContract.View,
        BaseRecyclerViewAdapter.OnItemClickListener, BaseRecyclerViewAdapter.OnItemLongClickListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private MultipleItemQuickAdapter<ItemMessageEntity> adapter;

    private ExceptionPromptLayout exceptionLayout;

    @Override
    protected Presenter createPresenter() {
        return createMessagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_message);
    }

    @Override
    protected void initListeners(View view) {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Can run more than once: the layout manager is created only on the first call, while the
     * adapter is set again each time (getAdapter returns the same instance) before the first page
     * is requested.
     */
    @Override
    protected boolean loadData() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(getAdapter());
        ((MessageContract.Presenter)presenter).refresh();
        return false;
    }

    /**
     * Protected factory behind createPresenter, so a subclass can supply a different
     * MessageContract.Presenter; every presenter call in this class casts the base presenter field
     * to that interface.
     */
    protected MessageContract.Presenter createMessagePresenter() {
        return new MessagePresenter(this);
    }

    /**
     * Asks for confirmation before deleting. The cancel side only closes the dialog. The confirm
     * side reads the entity at the position captured when the long click happened, asks the
     * presenter to delete it by message id, and removes the row from the adapter straight away
     * without waiting for the presenter's outcome.
     */
    @Override
    public boolean onItemLongClick(final BaseRecyclerViewAdapter adapter, View view, final int position) {
        DialogWindow.Builder builder = new DialogWindow.Builder(getContext());
        builder.setDesc("确认删除？");
        builder.setLeftText("取消");
        builder.setRightText("确认");
        builder.setLeftListener(new DialogWindow.LeftClickListener() {
            @Override
            public void onClick(DialogWindow dialogWindow) {
                dialogWindow.close();
            }
        });
        builder.setRightListener(new DialogWindow.RightClickListener() {
            @Override
            public void onClick(DialogWindow dialogWindow) {
                ItemMessageEntity entity = (ItemMessageEntity)adapter.getData().get(position);
                ((MessageContract.Presenter)presenter).deleteMessage(entity.getMessageId());
                adapter.remove(position);
            }
        });
        new DialogWindow(builder).show();
        return true;
    }

    @Override
    public void onRefresh() {
        ((MessageContract.Presenter)presenter).refresh();
    }

    @Override
    public void loadMore() {
        ((MessageContract.Presenter)presenter).loadNextPage();
    }

    /**
     * Built once and reused as the adapter's empty view; registering this fragment as reload
     * listener routes the prompt's reload action to onReload.
     */
    @Override
    public ExceptionPromptLayout getExceptionLayout() {
        if (exceptionLayout == null) {
            exceptionLayout = new ExceptionPromptLayout(getContext());
            exceptionLayout.setReloadListener(this);
        }
        return exceptionLayout;
    }

    /**
     * The base handling runs first, then the list is requested again from the first page.
     */
    @Override
    public void onReload() {
        super.onReload();
        ((MessageContract.Presenter)presenter).refresh();
    }

    /**
     * Lazily creates the single adapter instance; the raw anonymous MultipleItemQuickAdapter casts
     * each item to ItemMessageEntity before binding.
     */
    @Override
    public MultipleItemQuickAdapter<ItemMessageEntity> getAdapter() {
        if (adapter == null) {
            adapter = new MultipleItemQuickAdapter() {
                @Override
                protected void convertMessage(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
                    convertMessageEntity(baseViewHolder, (ItemMessageEntity) multiItemEntity);
                }

                // The base convertMessage binding runs first, then time, content, icon and title
                // are filled in; icon and title both depend on messageType.
                protected void convertMessageEntity(BaseViewHolder baseViewHolder, ItemMessageEntity msgEntity) {
                    super.convertMessage(baseViewHolder, msgEntity);

                    baseViewHolder.setText(R.id.tv_message_time, DateUtils.formatTime(msgEntity.getCreateTime()));

                    baseViewHolder.setText(R.id.tv_message_content, msgEntity.getMessageContent());

                    baseViewHolder.setImageResource(R.id.iv_message_icon, getIconRes(msgEntity.getMessageType()));

                    baseViewHolder.setText(R.id.tv_message_title, getTitle(msgEntity.getMessageType()));
                }

                // Only type "1" changes the icon; "2", "3" and any other value keep
                // message_item_icon. messageType must be non-null, because a switch on a null
                // String throws NullPointerException.
                private int getIconRes(String messageType) {
                    int res = R.mipmap.message_item_icon;
                    switch (messageType) {
                        case "1":
                            res = R.mipmap.message_icon_system;
                            break;
                        case "2":

                            break;
                        case "3":

                            break;
                    }
                    return res;
                }

                // Maps "1", "2" and "3" to their own titles; any other value, for example "5",
                // falls back to "其它消息" and also keeps the default icon.
                private String getTitle(String messageType) {
                    String title = "其它消息";
                    switch (messageType) {
                        case "1":
                            title = "系统消息";
                            break;
                        case "2":
                            title = "广告消息";
                            break;
                        case "3":
                            title = "动态消息";
                            break;
                    }
                    return title;
                }
            };
            // Listeners and the empty view are attached only when the adapter is first built;
            // load-more is tied to recyclerView so that it can watch this list.
            adapter.setEmptyView(getExceptionLayout());
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnLoadMoreListener(this, recyclerView);
        }
        return adapter;
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // This stops the pull-to-refresh spinner so it does not keep spinning after dismissLoadingDialog.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // resourceType picks the branch and carries a single value, so at most one of the three
        // blocks runs; any other type does nothing. Every target gets its id in the same bundle.
        ItemMessageEntity msgEntity = (ItemMessageEntity) adapter.getData().get(position);
        ContentItemInfoEntity resEntity = msgEntity.getResourceObject();
        String resourceType = msgEntity.getResourceType();
        Bundle bundle = new Bundle();

        if ("3".equals(resourceType)) {  //人
            bundle.putString("user_id", resEntity.getUserId());
            startActivityWithBundle(PersonMainPageActivity.class, bundle);
        }

        // Dynamics of type "2" open the answer detail; every other dynamicsType, null included,
        // opens the general dynamic detail. Both use dynamicsId as resourceId.
        if ("2".equals(resourceType)) {  //动态
            String dynamicsType = resEntity.getDynamicsType();
            if ("2".equals(dynamicsType)) {
                bundle.putLong("resourceId", resEntity.getDynamicsId());
                startActivityWithBundle(DetailAnswerActivity.class, bundle);
            } else {
                bundle.putLong("resourceId", resEntity.getDynamicsId());
                startActivityWithBundle(DetailDynamicActivity.class, bundle);
            }
        }

        // topicType chooses the screen: "1", "2" and "3" each have their own detail activity,
        // while "4" and "5" share the supply-and-demand one. Any other topicType opens nothing.
        if ("1".equals(resourceType)) {  //资源
            String topicType = resEntity.getTopicType();
            if ("1".equals(topicType)) {
                bundle.putLong("resourceId", resEntity.getTopicId());
                startActivityWithBundle(DetailInformationActivity.class, bundle);
            }
            if ("2".equals(topicType)) {
                bundle.putLong("resourceId", resEntity.getTopicId());
                startActivityWithBundle(DetailEncyclopediasActivity.class, bundle);
            }
            if ("3".equals(topicType)) {
                bundle.putLong("resourceId", resEntity.getTopicId());
                startActivityWithBundle(DetailProblemActivity.class, bundle);
            }
            if ("4".equals(topicType) || "5".equals(topicType)) {
                bundle.putLong("resourceId", resEntity.getTopicId());
                startActivityWithBundle(DetailSupplyAndDemandActivity.class, bundle);
            }
        }
    }
}
