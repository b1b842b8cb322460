package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to load the channel tabs of the headlines page.
 */
public class HeadlinesContract {

    public interface HeadlinesView extends BaseView {
        void showNavigation(List<TabCategoryItemEntity> list);
    }

    public interface HeadlinesPresenter extends Presenter<HeadlinesView> {
        void loadCategories();
    }

}
