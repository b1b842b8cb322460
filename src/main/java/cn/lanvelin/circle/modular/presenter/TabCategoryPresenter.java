/*
 * Loads the home tab categories with the loading indicator on, and hands the selected ones to the
 * view to build its navigation. Only success is overridden here, so errors go to the base class's
 * onError.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.HeadlinesContract;
import cn.lanvelin.circle.modular.entity.TabCategoryEntity;

/**
 * 切换分类
 */
public class TabCategoryPresenter extends BasePresenter<HeadlinesContract.HeadlinesView> implements HeadlinesContract.HeadlinesPresenter {
    /**
     * Tags the single request this presenter sends.
     */
    private static final int REQUEST_CATEGORIES = 17;
    public TabCategoryPresenter(HeadlinesContract.HeadlinesView view) {
        super(view);
    }

    @Override
    public void loadCategories() {
        request(getApiService().getHomeTabCategories())
                .setShowLoading(true)
                .setRequestCode(REQUEST_CATEGORIES)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        // A null result leaves the navigation unchanged. The request code is not checked, since
        // only one request is sent.
        if (null != result) {
            TabCategoryEntity entity = (TabCategoryEntity) result;
            view.showNavigation(entity.getSelected());
        }
    }
}
