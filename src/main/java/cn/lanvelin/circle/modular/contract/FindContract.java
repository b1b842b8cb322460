package cn.lanvelin.circle.modular.contract;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import cn.lanvelin.circle.basic.BaseView;

/**
 * Pairs the view and presenter interfaces of the two-tab find pages; the view builds the pager
 * adapter for each page type.
 */
public class FindContract {

    public interface View extends BaseView {
        FragmentManager getChildManager();

        PagerAdapter createDynamicAdapter();

        PagerAdapter createHotQuestionAdapter();

        PagerAdapter createTopicAdapter();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
    }

}
