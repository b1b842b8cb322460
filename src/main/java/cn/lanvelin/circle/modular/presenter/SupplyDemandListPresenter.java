/*
 * Loads the supply-and-demand list page by page into the view's adapter. refresh resets to page 1
 * and turns off load-more, and loadMore moves to the next page; both go through requestData with
 * pageNum and a fixed pageSize of 20. Replies replace the adapter data on page 1 and append on
 * later pages, and a short page ends load-more. A failure on a later page steps pageNum back,
 * while a first-page failure shows an error layout chosen by the message text.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.SupplyDemandContract;
import cn.lanvelin.circle.modular.entity.ItemSupplyAndDemandEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 供求列表
 *
 */
public class SupplyDemandListPresenter extends BasePresenter<SupplyDemandContract.View> implements SupplyDemandContract.Presenter {

    private int pageNum = 1;
    /**
     * A reply with fewer rows than pageSize is taken as the last page.
     */
    private int pageSize = 20;

    public SupplyDemandListPresenter(SupplyDemandContract.View view) {
        super(view);
    }


    @Override
    public void refresh() {
        MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> adapter = view.getAdapter();
        if (adapter != null) {
            // Load-more is turned off before page 1 is requested; no code in this presenter calls
            // setEnableLoadMore(true).
            adapter.setEnableLoadMore(false);
        }
        this.pageNum = 1;
        requestData();
    }

    @Override
    public void loadMore() {
        this.pageNum += 1;
        requestData();
    }

    // 请求当前页数据
    private void requestData() {
        JSONObject params = getParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        // No request code is set, so onSuccess and onError treat every reply as a list page.
        this.request(getApiService().getSupplyList(params))
                .setShowLoading(false)
                .setShowEmptyHint(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> adapter = view.getAdapter();
        if (adapter != null) {
            // A null result is handled like an error, and the reply message picks the layout.
            if (t == null) {
                showError(message, adapter);
            } else {
                List<ItemSupplyAndDemandEntity> data = ((List<ItemSupplyAndDemandEntity>) t);
                if (pageNum == 1) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
                // A page of 20 rows keeps load-more available; a page of 7 ends it through
                // loadMoreEnd.
                if (data.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> adapter = view.getAdapter();
        if (adapter != null) {
            // A later-page failure keeps the loaded rows, marks load-more as failed and steps back,
            // so a retry asks for the failed page again. A first-page failure shows an error
            // layout.
            if (pageNum > 1) {
                adapter.loadMoreFail();
                pageNum -= 1;
            } else {
                showError(errorMessage, adapter);
            }
        }
    }

    /**
     * 显示错误布局
     */
    private void showError(String errorMessage, MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> adapter) {
        // On a later page, this just ends load-more and keeps the rows already shown.
        if (pageNum > 1) {
            adapter.loadMoreEnd(false);
        } else {
            // 3.显示错误布局
            switch (errorMessage) {
                case "网络连接错误":
                    view.getExceptionPromptLayout().showNetworkError();
                    break;
                case "数据解析异常":
                    view.getExceptionPromptLayout().showUnknownError();
                    break;
                case "请求失败":
                    view.getExceptionPromptLayout().showDataError();
                    break;
                case "服务器异常":
                    view.getExceptionPromptLayout().showServiceError();
                    break;
                case "数据为空":
                    view.getExceptionPromptLayout().showEmptyData();
                    break;
            }
            // The cast picks the list overload of setNewData, and passing null clears the rows.
            adapter.setNewData((List<ItemSupplyAndDemandEntity>) null);
        }
    }
}
