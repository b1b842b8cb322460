/*
 * Builds the main screen's four tabs as two parallel lists, a title-and-icon entity per tab and
 * the fragment shown for it, and hands both to the view in one call. Position i of one list pairs
 * with position i of the other, so the two builder methods must add their entries in the same
 * order.
 */
package cn.lanvelin.circle.modular.presenter;

import android.support.v4.app.Fragment;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.MainTabContract;
import cn.lanvelin.circle.modular.entity.TabEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.modular.fragment.HeadlinesFragment;
import cn.lanvelin.circle.modular.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页标签
 *
 */
public class MainTabsPresenter extends BasePresenter<MainTabContract.View> implements MainTabContract.Presenter {

    public MainTabsPresenter(MainTabContract.View view) {
        super(view);
    }

    @Override
    public void initTabs() {
        List<TabEntity> tabEntities = createTabEntities();
        List<Fragment> fragments = createFragments();
        // The view is called only when the counts match. A tab added to one list but not the other
        // leaves the screen with no tabs.
        if (tabEntities.size() == fragments.size()) {
            view.showTabs(tabEntities, fragments);
        }
    }

    //给值
    private List<TabEntity> createTabEntities() {
        List<TabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(R.string.tab_headlines, R.string.icon_tab_headlines));
        tabEntities.add(new TabEntity(R.string.tab_find, R.string.icon_tab_find));
        tabEntities.add(new TabEntity(R.string.tab_message, R.string.icon_tab_msg));
        tabEntities.add(new TabEntity(R.string.tab_my, R.string.icon_tab_my));
        return tabEntities;
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HeadlinesFragment());
        // The two middle fragments come from FragmentFactory by numeric code. Their order here
        // must match the find and message tab entries.
        fragments.add(FragmentFactory.createFragment(3002));
        fragments.add(FragmentFactory.createFragment(2010));
        fragments.add(new MyFragment());
        return fragments;
    }
}
