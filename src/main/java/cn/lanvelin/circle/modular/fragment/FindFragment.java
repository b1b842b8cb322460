/*
 * A tab page that shows two child pages in a ViewPager linked to a TabLayout, chosen by the
 * "fragment_type" argument: 3001 gives the hot question pair, 3002 the dynamic and ranking pair,
 * and 3003 the topic and answer pair. initViews finds the two widgets, initListeners links them,
 * and loadData builds and attaches the adapter; this only works if initViews runs before the other
 * two. Each create method fills a FindViewPagerAdapter on the child fragment manager with two
 * titled fragments from FragmentFactory.
 */
package cn.lanvelin.circle.modular.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.FindViewPagerAdapter;
import cn.lanvelin.circle.modular.contract.FindContract;
import cn.lanvelin.circle.modular.entity.HeadlinesTopNavigationEntity;
import cn.lanvelin.circle.modular.presenter.ViewPresenter;
import cn.lanvelin.circle.util.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 找点子模块
 */
public class FindFragment extends BaseMvpFragment implements FindContract.View {
    //向导标签
    private TabLayout tabLayout;
    //内容
    private ViewPager viewPager;

    /**
     * Holds whichever adapter was built last; every create method replaces it.
     */
    private FindViewPagerAdapter pagerAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tl_find);
        viewPager = (ViewPager) view.findViewById(R.id.vp_find);
    }

    @Override
    protected void initListeners(View view) {
        // Links the tab strip to the pager; the adapter is attached later in loadData.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected boolean loadData() {
        // 根据参数初始化对应的适配器
        int fragmentType = getArguments().getInt("fragment_type", -1);
        viewPager.setAdapter(createAdapter(fragmentType));
        TabLayoutHelper.centerTabs(tabLayout);
        return false;
    }

    /**
     * For example 3002 returns an adapter with the 动态 and 名人榜 pages; any value outside 3001 to
     * 3003 returns null and leaves the pager with no adapter.
     */
    private PagerAdapter createAdapter(int fragmentType) {
        PagerAdapter fragmentAdapter = null;
        switch (fragmentType) {
            case 3001:
                fragmentAdapter = createHotQuestionAdapter();
                break;
            case 3002:
                fragmentAdapter = createDynamicAdapter();
                break;
            case 3003:
                fragmentAdapter = createTopicAdapter();
                break;
        }
        return fragmentAdapter;
    }

    /**
     * createPresenter returns whatever this returns, so overriding it swaps the presenter.
     */
    protected FindContract.Presenter newPresenter() {
        return new ViewPresenter(this);
    }

    @Override
    public FragmentManager getChildManager() {
        // The pages are nested fragments, so they go to this fragment's child manager rather than
        // the activity's.
        return getChildFragmentManager();
    }

    @Override
    public PagerAdapter createDynamicAdapter() {
        // Each call builds new page fragments from factory codes 2001 and 2007; the list order is
        // the order given to the adapter.
        pagerAdapter = new FindViewPagerAdapter(getChildManager());
        List<HeadlinesTopNavigationEntity> navigationItems = new ArrayList<>();
        HeadlinesTopNavigationEntity findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("动态");
        findItemEntity.setFragment(FragmentFactory.createFragment(2001));
        navigationItems.add(findItemEntity);
        findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("名人榜");
        findItemEntity.setFragment(FragmentFactory.createFragment(2007));
        navigationItems.add(findItemEntity);
        pagerAdapter.setNavigationItems(navigationItems);
        return pagerAdapter;
    }

    @Override
    public PagerAdapter createHotQuestionAdapter() {
        // Same pattern with codes 2005 and 2006.
        pagerAdapter = new FindViewPagerAdapter(getChildManager());
        List<HeadlinesTopNavigationEntity> navigationItems = new ArrayList<>();
        HeadlinesTopNavigationEntity findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("热门提问");
        findItemEntity.setFragment(FragmentFactory.createFragment(2005));
        navigationItems.add(findItemEntity);
        findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("热门回答");
        findItemEntity.setFragment(FragmentFactory.createFragment(2006));
        navigationItems.add(findItemEntity);
        pagerAdapter.setNavigationItems(navigationItems);
        return pagerAdapter;
    }

    @Override
    public PagerAdapter createTopicAdapter() {
        // Same pattern with codes 2016 and 2015.
        pagerAdapter = new FindViewPagerAdapter(getChildManager());
        List<HeadlinesTopNavigationEntity> navigationItems = new ArrayList<>();
        HeadlinesTopNavigationEntity findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("话题");
        findItemEntity.setFragment(FragmentFactory.createFragment(2016));
        navigationItems.add(findItemEntity);
        findItemEntity = new HeadlinesTopNavigationEntity();
        findItemEntity.setTitleName("回答");
        findItemEntity.setFragment(FragmentFactory.createFragment(2015));
        navigationItems.add(findItemEntity);
        pagerAdapter.setNavigationItems(navigationItems);
        return pagerAdapter;
    }
}
