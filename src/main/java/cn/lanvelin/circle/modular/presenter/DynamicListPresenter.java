/*
 * Loads paged lists of posts for a list screen and handles praise, favorite and delete actions on
 * single items. refresh sets pageNum to 1 and loadMore raises it by one. Both then call
 * requestData, which picks the API call from the view's fragment type and uses that same type as
 * the request code. onSuccess and onError use the request code to tell list pages from item
 * actions (codes 4001 to 4004). Page 1 replaces the adapter data and later pages append to it.
 * pageNum is shared state, so each reply is handled against the page number current when it
 * arrives.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.contract.DynamicListContract;
import cn.lanvelin.circle.modular.entity.HomeNewsEntity;
import cn.lanvelin.circle.modular.entity.ItemDynamicEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CarouselView;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;

/**
 * 帖子列表
 */
public class DynamicListPresenter extends BasePresenter<DynamicListContract.View> implements DynamicListContract.Presenter {

    /**
     * Page counter for list requests. Page 1 replaces the adapter data in onSuccess; any higher
     * page appends to it.
     */
    private int pageNum = 1;
    /**
     * Sent with every list request, and also the last-page threshold: a reply with fewer items,
     * say 12 of 20, ends load-more.
     */
    private int pageSize = 20;
    /**
     * Item-action request codes. They are kept apart from the fragment-type values used as list
     * codes (2001 to 2017 here), so onSuccess and onError can tell the two kinds of reply apart.
     */
    private final int REQUEST_PRAISE = 4001;
    private final int REQUEST_FAVORITE = 4002;
    private final int REQUEST_TOPIC_ACTION = 4003;
    private final int REQUEST_DELETE = 4004;

    public DynamicListPresenter(DynamicListContract.View view) {
        super(view);
    }

    @Override
    public void refresh() {
        // Load-more is disabled before page 1 is requested. A null adapter only skips this step;
        // the request still goes out.
        MultipleItemQuickAdapter adapter = view.createAdapter();
        if (null != adapter) {
            adapter.setEnableLoadMore(false);
        }
        pageNum = 1;
        requestData();
    }

    @Override
    public void togglePraise(ItemDynamicEntity entity) {
        // Asks for the opposite of the item's current praise state. The local item is flipped only
        // in onSuccess, once the server answers with the new count.
        JSONObject params = getParams();
        params.put("isPraise", !entity.isPraise());
        params.put("resourceId", entity.getDynamicsId());
        params.put("resourceType", 2);
        request(getApiService().praiseUser(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_PRAISE)
                .request(this);
    }

    @Override
    public void loadMore() {
        // Advances before requesting. If that page fails, onError steps pageNum back, so the next
        // load-more asks for the same page again.
        pageNum++;
        requestData();
    }

    @Override
    public void toggleFavorite(String resourceId, int resourceType) {
        JSONObject params = getParams();
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        // isFavorite is always sent as false here, whatever the item's state. onSuccess reads
        // nothing from this reply and only checks whether the list is now empty.
        params.put("isFavorite", false);
        request(getApiService().favorite(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_FAVORITE)
                .request(this);
    }

    @Override
    public void deleteDynamic(long dynamicsId) {
        JSONObject params = getParams();
        params.put("dynamicsId", dynamicsId);
        // Fragment type 2012 deletes through deleteQuestion and every other type uses
        // deleteActivity. The adapter is not changed here; onSuccess only shows the empty state if
        // the adapter already holds no items.
        request(view.getFragmentType() == 2012 ? getApiService().deleteQuestion(params) : getApiService().deleteActivity(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_DELETE)
                .request(this);
    }


    /**
     * 执行请求
     */
    private void requestData() {
        // The fragment type doubles as the request code, so onSuccess can tell which list
        // answered, for example 2002 for the wrapped news reply. The type values in the if blocks
        // are all distinct, so at most one request goes out. A type matching none of them sends
        // nothing.
        int requestCode = view.getFragmentType();
        JSONObject params = getParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        if (2001 == requestCode) {
            request(getApiService().getAllActivities(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2002 == requestCode) {
            //资讯
            request(getApiService().getHotNews(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2003 == requestCode) {
            //动态圈标签
            params.put("labelStr", view.getBusinessId());
            request(getApiService().getNewsList(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2006 == requestCode) {
            request(getApiService().getHotAnswers(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2004 == requestCode) {
            request(getApiService().getMyActivities(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2017 == requestCode) {
            // Type 2017 filters by the user id the view supplies. Types 2011 and 2012 below use
            // the id stored in PreferenceCache under user_id instead.
            params.put("userId", view.getUserId());
            request(getApiService().getSpecifiedActivities(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2005 == requestCode) {
            request(getApiService().getQuestionList(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2011 == requestCode) {
            params.put("userId", PreferenceCache.getString("user_id"));
            request(getApiService().getSpecifiedAnswers(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2012 == requestCode) {
            params.put("userId", PreferenceCache.getString("user_id"));
            // Same getQuestionList call as type 2005; the only difference is the stored user id
            // added to the params.
            request(getApiService().getQuestionList(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2016 == requestCode) {
            // Types 2016 and 2015 share getFavoriteList and differ only in resourceType, 1 here
            // and 2 below.
            params.put("resourceType", 1);
            request(getApiService().getFavoriteList(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
        if (2015 == requestCode) {
            params.put("resourceType", 2);
            request(getApiService().getFavoriteList(params))
                    .setShowLoading(false)
                    .setShowEmptyHint(false)
                    .setRequestCode(requestCode)
                    .request(this);
        }
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        // Nothing is done when the view returns no adapter. Otherwise the request code decides
        // between action replies and list pages.
        MultipleItemQuickAdapter adapter = view.createAdapter();
        if (null != adapter) {
            // For delete, favorite and topic-action replies the result is not read. The state view
            // switches to empty data only when the adapter holds zero items.
            if (requestCode == REQUEST_DELETE || requestCode == REQUEST_FAVORITE || requestCode == REQUEST_TOPIC_ACTION) {
                if (adapter.getData().size() < 1) {
                    view.getExceptionLayout().showEmptyData();
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (requestCode == REQUEST_PRAISE) {
                    // The cast assumes every adapter item is an ItemDynamicEntity. Each item whose
                    // dynamics id matches takes the server's count, stored as a string (7 becomes
                    // "7"), and has its praise flag flipped. The loop does not stop at the first
                    // match.
                    PraiseEntity entity = (PraiseEntity) result;
                    long id = entity.getResourceId();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        ItemDynamicEntity dynamicEntity = (ItemDynamicEntity) adapter.getData().get(i);
                        if (dynamicEntity.getDynamicsId() == id) {
                            dynamicEntity.setPraiseCnt(entity.getPraiseCnt() + "");
                            dynamicEntity.setPraise(!dynamicEntity.isPraise());
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    List list;
                    // 2002 returns a wrapper. The news list comes from it, and the headers are
                    // cleared in both branches; a carousel is added only when banners exist.
                    if (requestCode == 2002) {
                        HomeNewsEntity newsEntity = (HomeNewsEntity) result;
                        list = newsEntity.getNews();
                        if (newsEntity.getBanner() != null && newsEntity.getBanner().size() > 0) {
                            CarouselView carouselView = view.getCarouselView();
                            carouselView.setImgList(newsEntity.getBanner());
                            if (adapter.getHeaderCount() > 0) { adapter.getHeaderLayout().removeAllViews(); adapter.notifyItemRemoved(0); }
                            adapter.addHeaderView(carouselView);
                        } else {
                            if (adapter.getHeaderCount() > 0) { adapter.getHeaderLayout().removeAllViews(); adapter.notifyItemRemoved(0); }
                        }
                    } else {
                        list = (List) result;
                    }
                    // A null list is handed to showError with the server message. For 2002 this
                    // means a wrapper that has no news. On page 1, showError then picks a state
                    // view from the message.
                    if (null == list) {
                        showError(message, adapter);
                        return;
                    }
                    // Page 1 replaces the list; later pages are appended.
                    if (pageNum == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData((Collection) list);
                    }
                    // loadMoreEnd(false) marks the list as finished when the page is short, e.g.
                    // 12 of 20. A full page, 20 of 20, calls loadMoreComplete so the next
                    // load-more can run.
                    if (null != list && list.size() < pageSize) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // Praise, delete, favorite and topic-action failures only toast; the list and the state
        // view are untouched.
        if (requestCode == REQUEST_PRAISE || requestCode == REQUEST_DELETE || requestCode == REQUEST_FAVORITE
                || requestCode == REQUEST_TOPIC_ACTION) {
            ToastUtil.showToast(error);
        } else {
            MultipleItemQuickAdapter adapter = view.createAdapter();
            if (null != adapter) {
                // Later pages call loadMoreFail and step back, so a retry asks for the failed page
                // again. Only page-1 failures reach showError, so its pageNum > 1 branch is not
                // taken from here.
                if (pageNum > 1) {
                    adapter.loadMoreFail();
                    pageNum--;
                } else {
                    showError(error, adapter);
                }
            }
        }
    }

    /**
     * On page 1, maps an exact failure message to a state view and then clears the adapter data
     * with null. Any unlisted message, including a server message passed from onSuccess, shows the
     * service-error view. On a later page, only load-more is ended.
     */
    private void showError(String error, MultipleItemQuickAdapter adapter) {
        if (pageNum > 1) {
            adapter.loadMoreEnd(false);
        } else {
            switch (error) {
                case "数据解析异常":
                    view.getExceptionLayout().showUnknownError();
                    break;
                case "网络连接错误":
                    view.getExceptionLayout().showNetworkError();
                    break;
                case "服务器异常":
                    view.getExceptionLayout().showServiceError();
                    break;
                case "请求失败":
                    view.getExceptionLayout().showDataError();
                    break;
                case "数据为空":
                    view.getExceptionLayout().showEmptyData();
                    break;
                default:
                    view.getExceptionLayout().showServiceError();
                    break;
            }
            adapter.setNewData((List) null);
        }
    }

}
