/*
 * Keeps a most-recent-first search history in PreferenceCache under "history_list" and runs paged
 * topic searches by title. saveHistory puts the new keyword at the front and drops any earlier
 * copy of it; getHistory reads the stored array back. pageNum is shared by search and onSuccess:
 * each successful reply advances it, and resetPage must be called before a new keyword so the
 * search starts again at page 1.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.SearchContract;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.PreferenceCache;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录
 *
 */
public class SearchHistoryPresenter extends BasePresenter<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    private static final int REQUEST_SEARCH = 273;
    private int pageNum = 1;

    public SearchHistoryPresenter(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    public List<String> getHistory() {
        String[] array = PreferenceCache.getStringArray("history_list");
        if (array == null || array.length == 0) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list, which saveHistory copies before editing.
        return Arrays.asList(array);
    }

    @Override
    public void saveHistory(String keyword) {
        List<String> cache = new ArrayList<>();
        cache.add(keyword);
        if (getHistory() != null) {
            List<String> history = new ArrayList<>(getHistory());
            if (!CollectionUtils.isEmpty(history)) {
                // Removing the old copy keeps the history free of duplicates. History [b, a, c]
                // saved with keyword a is stored as [a, b, c].
                if (history.contains(keyword)) {
                    history.remove(keyword);
                }
                cache.addAll(history);
            }
        }
        PreferenceCache.putStringArray("history_list", cache.toArray(new String[cache.size()]));
    }

    @Override
    public void search(String keyWord) {
        // The loading dialog appears only for the first page; later pages load without it.
        if (pageNum < 2) {
            view.showLoadingDialog("加载数据中...");
        }
        JSONObject params = getParams();
        params.put("title", keyWord);
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        this.request(getApiService().searchTopics(params)).setRequestCode(REQUEST_SEARCH).setShowLoading(false).request(this);
    }

    @Override
    public void resetPage() {
        pageNum = 1;
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        if (requestCode == REQUEST_SEARCH) {
            // The flag tells the view whether to append. It is computed before pageNum advances,
            // so page 1 gives false and page 2 gives true.
            view.onSearchResult(pageNum > 1, (List) t);
            pageNum += 1;
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        view.showMessage(message);
        if (requestCode == REQUEST_SEARCH) {
            view.onSearchFailed();
        }
    }
}
