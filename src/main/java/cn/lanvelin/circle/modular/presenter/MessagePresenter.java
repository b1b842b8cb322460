package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.MessageContract;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Loads the message list page by page into the view's adapter. pageNum starts at 1 and each page
 * holds 20 items.
 */
public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {

    private int pageNum = 1;
    private int pageSize = 20;
    private final int MESSAGE_LIST_REQUEST = 3001;
    private final int MESSAGE_DELETE_REQUEST = 3002;

    public MessagePresenter(MessageContract.View view) {
        super(view);
    }

    @Override
    public void refresh() {
        // Goes back to page 1 before reloading, so the reply replaces the adapter contents instead
        // of being appended.
        pageNum = 1;
        requestData();
    }

    @Override
    public void loadNextPage() {
        // pageNum is advanced before the request is sent, and onError steps it back. onSuccess and
        // onError read it to choose between append and replace.
        pageNum += 1;
        requestData();
    }

    @Override
    public void deleteMessage(String messageId) {
        JSONObject params = getParams();
        params.put("messageId", messageId);
        request(getApiService().deleteMessage(params))
                .setRequestCode(MESSAGE_DELETE_REQUEST)
                .request(this);
    }

    /**
     * Sends the message list request for the current pageNum and pageSize.
     */
    private void requestData() {
        JSONObject params = getParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        request(getApiService().getMessageList(params))
                .setRequestCode(MESSAGE_LIST_REQUEST)
                .request(this);
    }


    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        super.onSuccess(data, requestCode, src);
        // Every code other than the delete is treated as a list page.
        if (MESSAGE_DELETE_REQUEST != requestCode) {
            MultipleItemQuickAdapter mAdapter = view.getAdapter();
            if (mAdapter != null) {
                List<ItemMessageEntity> mData = (List<ItemMessageEntity>) data;
                if (pageNum > 1) {
                    mAdapter.addData(mData);
                } else {
                    mAdapter.setNewData(mData);
                }
                // A page shorter than pageSize ends paging. For example, 12 of 20 items calls
                // loadMoreEnd, while a full 20 allows another page.
                if (mData.size() < pageSize) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the empty view each time a request starts.
        view.getExceptionLayout().showEmptyData();
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        super.onError(errorMsg, requestCode);
        // A failed delete only shows its message; the list is kept.
        if (MESSAGE_DELETE_REQUEST == requestCode) {
            view.showMessage(errorMsg);
            return;
        }
        MultipleItemQuickAdapter<ItemMessageEntity> mAdapter = view.getAdapter();
        if (mAdapter != null) {
            // A failed later page marks load-more as failed, keeps the rows already shown and steps
            // back, so a retry asks for it again. A failed first page clears the list and picks an
            // error view from the message text.
            if (pageNum > 1) {
                mAdapter.loadMoreFail();
                pageNum -= 1;
            } else {
                mAdapter.setNewData(null);
                // The message must equal one of these strings exactly. Any other text leaves the
                // list cleared with no error view chosen.
                switch (errorMsg) {
                    case "请求失败":
                        view.getExceptionLayout().showDataError();
                        break;
                    case "网络连接错误":
                        view.getExceptionLayout().showNetworkError();
                        break;
                    case "数据解析异常":
                        view.getExceptionLayout().showUnknownError();
                        break;
                    case "数据为空":
                        view.getExceptionLayout().showEmptyData();
                        break;
                    case "服务器异常":
                        view.getExceptionLayout().showServiceError();
                        break;
                }
            }
        }
    }
}
