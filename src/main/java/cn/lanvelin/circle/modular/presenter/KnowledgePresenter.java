/*
 * Runs a two-pane screen: knowledge categories, and the items of the selected category. Each pane
 * is paged on its own counter. refresh resets both counters and loads category page 1. When that
 * page arrives, onSuccess selects the first category, which loads its content page 1. The
 * selection lives in the entities' selected flag, which loadMoreContent reads to know which
 * category to page. Replies are routed by REQUEST_CLASS and REQUEST_CONTENT. An empty-data error
 * ends load-more instead of showing a message.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.KnowledgeClassRecyclerViewAdapter;
import cn.lanvelin.circle.modular.adapter.KnowledgeContentRecyclerViewAdapter;
import cn.lanvelin.circle.modular.contract.KnowledgeContract;
import cn.lanvelin.circle.modular.entity.KnowledgeClassEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.List;

public class KnowledgePresenter extends BasePresenter<KnowledgeContract.KnowledgeView> implements KnowledgeContract.KnowledgePresenter {
    /**
     * classPageNum pages the category pane and contentPageNum pages the selected category's items.
     * selectClass resets only the content counter.
     */
    private int classPageNum = 1;
    private int contentPageNum = 1;
    private int pageSize = 20;

    /**
     * Request codes that tell category replies from content replies in onSuccess and onError.
     */
    private int REQUEST_CONTENT = 0x0101;
    private int REQUEST_CLASS = 0x0102;

    public KnowledgePresenter(KnowledgeContract.KnowledgeView view) {
        super(view);
    }

    @Override
    public void refresh() {
        classPageNum = 1;
        contentPageNum = 1;
        KnowledgeContentRecyclerViewAdapter contentAdapter = view.getContentAdapter();
        if (null != contentAdapter) {
            contentAdapter.setEnableLoadMore(false);
        }
        KnowledgeClassRecyclerViewAdapter classAdapter = view.getClassAdapter();
        if (null != classAdapter) {
            classAdapter.setEnableLoadMore(false);
        }
        // Only the category pane is fetched here. Content follows once the first category page
        // arrives and selects position 0.
        requestData();
    }

    @Override
    public void loadMoreContent() {
        // Advances first, then requests the next page for each selected category. If none is
        // selected, nothing is sent but the counter has still moved on. The class adapter must be
        // non-null here.
        contentPageNum++;
        List<KnowledgeClassEntity> classData = view.getClassAdapter().getData();
        for (KnowledgeClassEntity entity : classData) {
            if (entity.isSelected()) {
                String categoryId = entity.getCategoryId();
                loadContents(categoryId);
            }
        }
    }

    /**
     * 执行加载数据
     */
    private void requestData() {
        JSONObject params = getParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", classPageNum);
        request(getApiService().getKnowledgeClasses(params))
                .setRequestCode(REQUEST_CLASS)
                .request(this);
    }

    @Override
    public void selectClass(KnowledgeClassRecyclerViewAdapter adapter, int position) {
        // Clears every flag and then sets the one at position, so exactly one category is
        // selected. position must index an existing item.
        List<KnowledgeClassEntity> items = adapter.getData();
        for (KnowledgeClassEntity ice : items) {
            ice.setSelected(false);
        }
        KnowledgeClassEntity ice = items.get(position);
        ice.setSelected(true);
        adapter.notifyDataSetChanged();
        // Switching category restarts its content at page 1, so the reply replaces the content
        // list instead of appending.
        contentPageNum = 1;
        loadContents(ice.getCategoryId());
    }

    @Override
    public void loadMoreClasses() {
        classPageNum++;
        requestData();
    }

    private void loadContents(String categoryId) {
        JSONObject params = getParams();
        params.put("categoryId", categoryId);
        params.put("pageSize", pageSize);
        params.put("pageNum", contentPageNum);
        request(getApiService().getKnowledgeList(params))
                .setRequestCode(REQUEST_CONTENT)
                .setShowLoading(false)
                .setShowEmptyHint(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        // The base class handles the reply before it is routed to a pane.
        super.onSuccess(result, requestCode, message);
        if (REQUEST_CLASS == requestCode) {
            KnowledgeClassRecyclerViewAdapter adapter = view.getClassAdapter();
            if (null != adapter) {
                List<KnowledgeClassEntity> list = (List<KnowledgeClassEntity>) result;
                // Later pages are appended and then complete load-more.
                if (classPageNum > 1) {
                    adapter.addData((Collection<KnowledgeClassEntity>) list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(list);
                }
                // A page shorter than pageSize ends load-more; for example, 5 classes with pageSize
                // 20.
                if (null != list && list.size() < pageSize) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                // Only the first category page auto-selects position 0, which sends the content
                // request for that category. Later category pages keep the current selection.
                if (classPageNum == 1) {
                    selectClass(adapter, 0);
                }
            }
        } else if (REQUEST_CONTENT == requestCode) {
            KnowledgeContentRecyclerViewAdapter adapter = view.getContentAdapter();
            if (null != adapter) {
                List list = (List) result;
                if (contentPageNum > 1) {
                    adapter.addData((Collection) list);
                } else {
                    adapter.setNewData(list);
                }
                // An empty page comes as null (no empty hint) and ends load-more too.
                if (null == list || list.size() < pageSize) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // Other errors are shown, and a failed later content page marks load-more as failed and
        // steps back, so a retry asks for it again.
        if (!"数据为空".equals(error)) {
            view.showMessage(error);
            if (REQUEST_CONTENT == requestCode && contentPageNum > 1 && view.getContentAdapter() != null) {
                view.getContentAdapter().loadMoreFail();
                contentPageNum--;
            }
        }
        // An empty content reply never shows a message and only ends load-more. A null content
        // adapter ends handling here.
        if (REQUEST_CONTENT == requestCode && "数据为空" == error) {
            KnowledgeContentRecyclerViewAdapter adapter = view.getContentAdapter();
            if (null == adapter) {
                return;
            }
            if (contentPageNum > 1) {
                adapter.loadMoreEnd(false);
            } else {
                // On page 1 the list is cleared before load-more ends.
                adapter.setNewData((List) null);
                adapter.loadMoreEnd(false);
            }
        }
        // Categories get the same empty-data handling. Unlike content, a failed later category
        // page is not marked failed, and classPageNum is not stepped back.
        if (REQUEST_CLASS == requestCode && "数据为空" == error) {
            KnowledgeClassRecyclerViewAdapter adapter = view.getClassAdapter();
            if (null != adapter) {
                if (classPageNum > 1) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.setNewData((List) null);
                    adapter.loadMoreEnd(false);
                }
            }
        }
    }
}
