package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to search topics page by page and to keep the
 * search history.
 */
public class SearchContract {

    public interface SearchView extends BaseView {
        void onSearchResult(boolean isLoadMore, List<TopicEntity> resultList);

        void onSearchFailed();
    }

    public interface SearchPresenter extends Presenter<SearchView> {
        List<String> getHistory();

        void saveHistory(String keyword);

        void search(String keyWord);

        void resetPage();
    }

}
