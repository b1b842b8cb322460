/*
 * Loads paged lists of users and toggles following for one user at a time. refresh and loadMore
 * set pageNum and call requestData. requestData gets the API call for the view's fragment type
 * from selectRequest and uses that type as the request code. onSuccess and onError call the base
 * class first, then use the request code to tell the follow toggle from list pages. Page 1
 * replaces the adapter data and later pages append to it.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.FollowContract;
import cn.lanvelin.circle.modular.entity.AttentionEntity;
import cn.lanvelin.circle.modular.entity.ItemFollowEntity;
import cn.lanvelin.circle.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;

/**
 * 关注列表
 */
public class FollowListPresenter extends BasePresenter<FollowContract.FollowView> implements FollowContract.FollowPresenter {
    /**
     * Kept apart from the list codes 2013 and 2007, so follow replies can be routed by code.
     */
    private static final int REQUEST_ATTENTION = 4002;
    private int pageNum = 1;
    /**
     * Also the last-page threshold: a reply with fewer items, such as 8 of 20, ends load-more.
     */
    private int pageSize = 20;

    public FollowListPresenter(FollowContract.FollowView view) {
        super(view);
    }

    @Override
    public void refresh() {
        // Load-more is disabled before page 1 is fetched. A null adapter only skips this step.
        MultipleItemQuickAdapter<ItemFollowEntity> adapter = view.getAdapter();
        if (null != adapter) {
            adapter.setEnableLoadMore(false);
        }
        pageNum = 1;
        requestData();
    }

    @Override
    public void toggleAttention(ItemFollowEntity rightEntity) {
        // Uses a new JSONObject and asks for the opposite of the user's current follow state. The
        // local flag changes only once onSuccess receives the reply.
        JSONObject params = new JSONObject();
        params.put("attentionObjectId", rightEntity.getUserId());
        params.put("isAttent", !rightEntity.isAttented());
        request(getApiService().attentUser(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_ATTENTION)
                .request(this);
    }

    @Override
    public void loadMore() {
        // A failed later page leaves pageNum advanced; onError only ends load-more, through
        // showError.
        pageNum++;
        requestData();
    }

    /**
     * 执行请求
     */
    private void requestData() {
        int requestCode = view.getFragmentType();
        JSONObject params = getParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // selectRequest returns null for any type other than 2013 and 2007, and then no request is
        // sent.
        Observable<List<ItemFollowEntity>> request = selectRequest(requestCode, params);
        if (null != request) {
            request(request)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
    }

    /**
     * 获取请求
     */
    private Observable<List<ItemFollowEntity>> selectRequest(int requestCode, JSONObject params) {
        if (2013 == requestCode) {
            return getApiService().getAttentionList(params);
        } else if (2007 == requestCode) {
            return getApiService().getFamousUsers(params);
        }
        return null;
    }

    @Override
    public void onError(String error, int requestCode) {
        // After the base class, follow failures only toast. List failures go to showError, which
        // acts only when the view has an adapter.
        super.onError(error, requestCode);
        MultipleItemQuickAdapter<ItemFollowEntity> adapter = view.getAdapter();
        if (null != adapter) {
            if (REQUEST_ATTENTION == requestCode) {
                ToastUtil.showToast(error);
            } else {
                showError(error, adapter);
            }
        }
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        super.onSuccess(result, requestCode, message);
        MultipleItemQuickAdapter<ItemFollowEntity> adapter = view.getAdapter();
        if (null != adapter) {
            if (REQUEST_ATTENTION == requestCode) {
                // Matches by comparing the item's string user id with the reply's id turned into a
                // string (57 becomes "57") and stops at the first match. That item's flag is
                // flipped and its fan count is taken from the reply.
                AttentionEntity entity = (AttentionEntity) result;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ItemFollowEntity itemFollowEntity = adapter.getData().get(i);
                    if (itemFollowEntity.getUserId().equals("" + entity.getAttentionObjectId())) {
                        itemFollowEntity.setAttented(!itemFollowEntity.isAttented() ? true : false);
                        itemFollowEntity.setFansCnt(entity.getFansCnt());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else {
                List<ItemFollowEntity> list = (List<ItemFollowEntity>) result;
                // result and list are the same object, so a null reply goes to showError with the
                // server message before any adapter update.
                if (null == result) {
                    showError(message, adapter);
                    return;
                }
                if (pageNum > 1) {
                    // Later pages are appended; page 1 replaces the list.
                    adapter.addData((Collection<ItemFollowEntity>) list);
                } else {
                    adapter.setNewData(list);
                }
                if (null != list && list.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    /**
     * An unlisted message switches no state view on page 1, but the adapter data is still cleared.
     */
    private void showError(String error, MultipleItemQuickAdapter<ItemFollowEntity> adapter) {
        // A later page only ends load-more. Page 1 also sets the state view.
        if (pageNum > 1) {
            adapter.loadMoreEnd(false);
        } else {
            switch (error) {
                case "数据解析异常":
                    view.getPromptLayout().showUnknownError();
                    break;
                case "网络连接错误":
                    view.getPromptLayout().showNetworkError();
                    break;
                case "服务器异常":
                    view.getPromptLayout().showServiceError();
                    break;
                case "请求失败":
                    view.getPromptLayout().showDataError();
                    break;
                case "数据为空":
                    view.getPromptLayout().showEmptyData();
                    break;
            }
            adapter.setNewData((List<ItemFollowEntity>) null);
        }
    }

}
