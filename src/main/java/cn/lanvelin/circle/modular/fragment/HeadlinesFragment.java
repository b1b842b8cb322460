/*
 * Hosts a tab strip over a ViewPager of headline channels and a floating menu for publishing
 * content. initViews shows four built-in tabs right away, and loadData asks the presenter for
 * categories, which arrive in showNavigation and replace those tabs. The add-tab button opens the
 * channel editor with a copy of the current tabs, and onActivityResult applies the removals and
 * additions it returns. Each floating menu item needs a logged-in user: without one the login
 * screen opens instead of the matching release screen.
 */
package cn.lanvelin.circle.modular.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.HeadlinesContract;
import cn.lanvelin.circle.modular.activity.ChannelEditActivity;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.activity.ReleaseEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.ReleaseInformationActivity;
import cn.lanvelin.circle.modular.activity.ReleaseProblemActivity;
import cn.lanvelin.circle.modular.activity.ReleaseStateActivity;
import cn.lanvelin.circle.modular.activity.ReleaseSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.adapter.HeadlinesViewPagerAdapter;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.modular.presenter.TabCategoryPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.TabLayoutHelper;
import cn.lanvelin.circle.widget.CommFloatingActionMenu;

import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, HeadlinesContract.HeadlinesView {


    /**
     * Request codes that tell login results apart from channel-editor results in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 18;
    private static final int REQUEST_CHANNEL_EDIT = 19;

    @BindView(R.id.topNavigation)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fab_menu)
    CommFloatingActionMenu fabMenu;

    private HeadlinesViewPagerAdapter pagerAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_headlines;
    }

    @Override
    protected void initViews(View view) {
        pagerAdapter = new HeadlinesViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so with the four default
        // tabs no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        // Fixed mode spreads the four default tabs evenly, and centerTabs then adjusts their
        // placement.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutHelper.centerTabs(mTabLayout);
        // These built-in tabs show until showNavigation delivers the presenter's list.
        pagerAdapter.setEntities(getNavigationList());

        // Icon and menu animations are turned off for this menu.
        fabMenu.setIconAnimated(false);
        fabMenu.setAnimated(false);
    }

    @Override
    protected void initListeners(View view) {
        fabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles with animation, then lets a tap on the blank area close the menu only
                // while it is open.
                HeadlinesFragment.this.fabMenu.toggle(true);
                if (fabMenu.isOpened()) {
                    HeadlinesFragment.this.fabMenu.setClickBlankCloseMenu(true);
                } else {
                    HeadlinesFragment.this.fabMenu.setClickBlankCloseMenu(false);
                }
            }
        });
        this.fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // While open, the menu button becomes transparent and shows the close icon; on
                // closing it goes back to blue with the edit icon.
                if (opened) {
                    HeadlinesFragment.this.fabMenu.setMenuButtonColorNormalResId(R.color.color_transparent);
                    HeadlinesFragment.this.fabMenu.setMenuButtonColorPressedResId(R.color.color_transparent);
                    HeadlinesFragment.this.fabMenu.getMenuIconView().setImageResource(R.mipmap.floating_menu_close);
                } else {
                    HeadlinesFragment.this.fabMenu.setMenuButtonColorNormalResId(R.color.default_blue_color);
                    HeadlinesFragment.this.fabMenu.setMenuButtonColorPressedResId(R.color.default_blue_press_color);
                    HeadlinesFragment.this.fabMenu.getMenuIconView().setImageResource(R.mipmap.floating_menu_edit);
                }
            }
        });


    }

    /**
     * Returns a fresh list on each call, so the adapter never shares it with later callers.
     */
    public List<TabCategoryItemEntity> getNavigationList() {
        List<TabCategoryItemEntity> list = new ArrayList<TabCategoryItemEntity>();
        list.add(new TabCategoryItemEntity("1", "今日热点", 1));
        list.add(new TabCategoryItemEntity("2", "问答", 2));
        list.add(new TabCategoryItemEntity("3", "供需", 3));
        list.add(new TabCategoryItemEntity("4", "百科", 4));
        return list;
    }

    @Override
    protected boolean shouldOffsetTitle() {
        return true;
    }

    @Override
    protected boolean loadData() {
        ((HeadlinesContract.HeadlinesPresenter) presenter).loadCategories();
        // Loading finishes only when showNavigation receives the categories and calls
        // setLazyLoaded(true).
        return false;
    }

    protected HeadlinesContract.HeadlinesPresenter newPresenter() {
        return new TabCategoryPresenter(this);
    }

    @Override
    public void showNavigation(List<TabCategoryItemEntity> list) {
        // Exactly four tabs fit as fixed tabs; any other count, such as five, switches to
        // scrollable mode.
        if (list.size() == 4) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        pagerAdapter.setEntities(list);
        TabLayoutHelper.centerTabs(mTabLayout);
        // Marks the lazy load done only after tabs from the presenter are in place.
        setLazyLoaded(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful channel edit with result data is applied; every other result goes
        // straight to the superclass below.
        if (requestCode == REQUEST_CHANNEL_EDIT && resultCode == Activity.RESULT_OK && data != null) {

            List<TabCategoryItemEntity> addNavigation = (List<TabCategoryItemEntity>) data.getSerializableExtra("add_navigation");
            List<TabCategoryItemEntity> removeNavigation = (List<TabCategoryItemEntity>) data.getSerializableExtra("remove_navigation");
            List<TabCategoryItemEntity> displayNavigation = pagerAdapter.getEntities();

            if (!CollectionUtils.isEmpty(removeNavigation)) {
                // removeAll matches entries through TabCategoryItemEntity.equals.
                displayNavigation.removeAll(removeNavigation);
            }

            if (!CollectionUtils.isEmpty(addNavigation)) {
                // Removal runs before addition, so an entry in both lists ends up present again,
                // at the end of the tab list.
                displayNavigation.addAll(addNavigation);
            }
            // Same rule as showNavigation: four tabs give fixed mode, any other count gives
            // scrollable mode.
            if (pagerAdapter.getCount() == 4) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            pagerAdapter.notifyDataSetChanged();
            // Jumps back to the first tab without animation, since the page that was showing may
            // have been removed.
            mViewPager.setCurrentItem(0, false);
        }
        // Runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.add_top_tab)
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The editor receives copyEntities() under "displayNavigation", not the list the adapter
        // is showing.
        bundle.putSerializable("displayNavigation", pagerAdapter.copyEntities());
        launchForResultWithBundle(getContext(), ChannelEditActivity.class, REQUEST_CHANNEL_EDIT, bundle);
    }

    @OnClick({R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4, R.id.fab5})
    public void onFabMenuItemClick(View view) {
        // Without a stored login flag no release screen opens; the login screen is started with
        // REQUEST_LOGIN instead.
        if (!PreferenceCache.getBoolean("is_user_login")) {
            launchForResult(getContext(), LoginActivity.class, REQUEST_LOGIN);
        } else {
            // Closes an open menu without animation before a release screen is started.
            if (fabMenu.isOpened()) {
                fabMenu.toggle(false);
                fabMenu.setClickBlankCloseMenu(true);
            }
            switch (view.getId()) {
                case R.id.fab1:
                    launchActivity(ReleaseInformationActivity.class);
                    break;
                case R.id.fab2:
                    launchActivity(ReleaseStateActivity.class);
                    break;
                case R.id.fab3:
                    launchActivity(ReleaseSupplyAndDemandActivity.class);
                    break;
                case R.id.fab4:
                    launchActivity(ReleaseEncyclopediasActivity.class);
                    break;
                case R.id.fab5:
                // fab5 and any id not listed open the problem release screen.
                default:
                    launchActivity(ReleaseProblemActivity.class);
            }
        }
    }

    /**
     * Reloads the categories through the presenter, which answers in showNavigation.
     */
    @Override
    public void onRefresh() {
        ((HeadlinesContract.HeadlinesPresenter) presenter).loadCategories();
    }
}
