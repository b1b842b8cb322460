/*
 * This search screen shows either saved search history or paged search results in one RecyclerView
 * by swapping two adapters. searchMode records which one is active. In search mode the right title
 * button runs a search; in result mode it reads "取消" and returns to history. The presenter keeps
 * the history and the page counter, so a first-page search calls resetPage and then search, while
 * loadMore calls search again for the next page. Results come back through onSearchResult with an
 * isLoadMore flag. Tapping a history entry searches that keyword, and tapping a result opens a
 * detail screen chosen by topic type.
 */
package cn.lanvelin.circle.modular.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.SearchHistoryAdapter;
import cn.lanvelin.circle.modular.adapter.SearchResultAdapter;
import cn.lanvelin.circle.modular.contract.SearchContract;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.presenter.SearchHistoryPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.widget.CleanUpEditText;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.RecycleViewDivider;

import java.util.List;

/**
 * 搜索页
 *
 * @see BaseMvpActivity
 * @see SearchContract.SearchView
 */
public class SearchActivity extends BaseMvpActivity implements SearchContract.SearchView, CleanUpEditText.OnCleanListener, BaseRecyclerViewAdapter.OnLoadMoreListener {

    @BindView(R.id.search_list)
    RecyclerView search_list;

    /**
     * 搜索状态
     */
    private boolean searchMode = true;

    private SearchHistoryAdapter historyAdapter;

    private SearchResultAdapter resultAdapter;

    /**
     * Header text of the result list. It is assigned only when the result header is inflated for
     * the first time.
     */
    private TextView resultHint;

    /**
     * Set in initPromptLayout and used to inflate both the history header and the result header.
     */
    LayoutInflater inflater;

    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    protected SearchContract.SearchPresenter createSearchPresenter() {
        return new SearchHistoryPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        inflater = LayoutInflater.from(this);
        setAllTitleColor(R.color.color_white);
        setTitleBackground(R.color.main_title_bg_color);
        setTitleRightText("搜索");
        showSearchBar();
        setTitleLeftIcon(R.string.btn_back);

        search_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds a divider between list rows.
        search_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));

        // Both adapters are built once and swapped on search_list, so their data and headers
        // persist across the swaps.
        historyAdapter = new SearchHistoryAdapter();
        resultAdapter = new SearchResultAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        searchEdit.setListener(this);

        historyAdapter.setOnItemClickListener(historyClickListener);
        resultAdapter.setOnItemClickListener(resultClickListener);

        // Scrolling search_list to the end of the results calls loadMore on this activity.
        resultAdapter.setOnLoadMoreListener(this, search_list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_remove:
                // Acts only when history is showing items: it empties the list, removes the
                // header's child views and deletes the saved "history_list" entry.
                if (historyAdapter.getItemCount() != 0) {
                    historyAdapter.setNewData(null);
                    if (historyAdapter.getHeaderCount() > 0) {
                        historyAdapter.getHeaderLayout().removeAllViews();
                    }
                    //移除历史数据
                    PreferenceCache.remove("history_list");
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        loadSearchHistory();
    }

    /**
     * 加载历史记录
     */
    private void loadSearchHistory() {
        // The presenter supplies the saved keywords.
        List<String> historyList = ((SearchContract.SearchPresenter) presenter).getHistory();
        // With no history, search_list keeps whatever adapter it already has.
        if (!CollectionUtils.isEmpty(historyList)) {
            //设置历史数据
            search_list.setAdapter(historyAdapter);
            // The header is added only once, so repeated reloads reuse it instead of stacking more
            // headers.
            if (historyAdapter.getHeaderCount() == 0) {
                View headerView = inflater.inflate(R.layout.layout_search_history_header, null, false);
                headerView.findViewById(R.id.btn_remove).setOnClickListener(this);
                historyAdapter.addHeaderView(headerView);
            }
            historyAdapter.setNewData(historyList);
        }
    }

    @Override
    protected void onTitleLeftClick(View v) {
        KeyboardUtils.hideKeyboard(this);
        super.onTitleLeftClick(v);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // In result mode the button does not search. It switches back to search mode, clears the
        // keyword and shows history again.
        if (!searchMode) {
            searchMode = true;
            setTitleRightText("搜索");
            searchEdit.getText().clear();

            loadSearchHistory();
            return;
        }
        String keyword = searchEdit.getText().toString();
        // A blank keyword does nothing. Otherwise the page counter is reset before searching, the
        // list switches to results, and the result header is inflated once with its hint view kept
        // in resultHint.
        if (!StringUtil.isEmpty(keyword)) {
            ((SearchContract.SearchPresenter) presenter).resetPage();
            ((SearchContract.SearchPresenter) presenter).search(keyword);
            //设置为结果adapter
            search_list.setAdapter(resultAdapter);
            if (resultAdapter.getHeaderCount() <= 0) {
                View headerView = inflater.inflate(R.layout.layout_search_result_header, null, false);
                resultAdapter.addHeaderView(headerView);
                resultHint = headerView.findViewById(R.id.tv_result_hint);
            }
        }
    }

    /**
     * 搜索历史
     */
    BaseRecyclerViewAdapter.OnItemClickListener historyClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
            // Puts the tapped keyword in the search box, because onSearchResult reads the keyword
            // from the box to highlight and save it.
            String keyword = historyAdapter.getItem(position);
            searchEdit.setText(keyword);

            ((SearchContract.SearchPresenter) presenter).resetPage();
            ((SearchContract.SearchPresenter) presenter).search(keyword);
            //设置为结果adapter
            search_list.setAdapter(resultAdapter);
            if (resultAdapter.getHeaderCount() <= 0) {
                View headerView = inflater.inflate(R.layout.layout_search_result_header, null, false);
                resultAdapter.addHeaderView(headerView);
                resultHint = headerView.findViewById(R.id.tv_result_hint);
            }
        }
    };

    /**
     * 搜索结果
     */
    BaseRecyclerViewAdapter.OnItemClickListener resultClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerViewAdapter adapter, View view, int position) {
            TopicEntity searchResultEntity = resultAdapter.getItem(position);
            if (searchResultEntity != null) {
                // The topic type picks the detail screen: types 2, 3 and 4 have their own
                // activities, and any other value opens DetailInformationActivity. Every screen
                // receives the topic id under "resourceId".
                int type = searchResultEntity.getTopicType();
                Bundle bundle = new Bundle();
                bundle.putLong("resourceId", searchResultEntity.getTopicId());
                Class cls;
                if (type == 2) {
                    cls = DetailEncyclopediasActivity.class;
                } else if (type == 3) {
                    cls = DetailProblemActivity.class;
                } else if (type == 4) {
                    cls = DetailSupplyAndDemandActivity.class;
                } else {
                    cls = DetailInformationActivity.class;
                }
                startActivityWithBundle(cls, bundle);
            }
        }
    };

    @Override
    public void onSearchResult(boolean isLoadMore, List<TopicEntity> resultList) {
        // The keyword is read from the search box, and the cursor is moved to its end.
        String keyword = searchEdit.getText().toString();
        searchEdit.setSelection(keyword.length());
        //更多结果
        if (isLoadMore) {
            if (!CollectionUtils.isEmpty(resultList)) {
                resultAdapter.addData(resultList);
            }
        } else {
            // A first page switches the screen into result mode, and the keyword is saved to
            // history only in this case, not on later pages.
            searchMode = false;
            setTitleRightText("取消");
            //有新数据进来，先替换搜索关键字
            resultAdapter.setKeyword(keyword);
            //第一页数据
            resultAdapter.setNewData(resultList);

            //保存历史
            ((SearchContract.SearchPresenter) presenter).saveHistory(keyword);

            // Null until the result header has been inflated, so the hint is skipped on searches
            // started only from the keyboard.
            if (resultHint != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("以下为搜索“").append(SpanResourceUtil.colorWholeText(getContext(), keyword, R.color.default_blue_color)).append("”的结果");
                //文本赋值
                resultHint.setText(builder);
            }
        }
        // Loading more stays on only when a page brings at least 10 items. For example, a page of
        // 10 enables it, while a page of 7 or a null list turns it off and ends paging.
        if (!CollectionUtils.isEmpty(resultList) && resultList.size() >= 10) {
            resultAdapter.setEnableLoadMore(true);
        } else {
            resultAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onSearchFailed() {
        // A failed search ends load-more on the result adapter.
        resultAdapter.loadMoreEnd(false);
    }

    /**
     * 触发搜索
     */
    @Override
    public void onSearchAction() {
        // The search key searches from the first page, without switching the list to the results.
        String keyword = searchEdit.getText().toString();
        if (!StringUtil.isEmpty(keyword)) {
            ((SearchContract.SearchPresenter) presenter).resetPage();
            ((SearchContract.SearchPresenter) presenter).search(keyword);
        }
    }

    /**
     * 清空搜索条件
     */
    @Override
    public void onClearSearch() {
        // Clearing the box returns to search mode and reloads the history list.
        searchMode = true;
        setTitleRightText("搜索");

        loadSearchHistory();
    }

    /**
     * 加载更多结果
     */
    @Override
    public void loadMore() {
        // The presenter keeps the page number, so the same keyword fetches the next page.
        ((SearchContract.SearchPresenter) presenter).search(searchEdit.getText().toString());
    }

}
