/*
 * Hosts the app's main tabbed screen. initPromptLayout styles the title bar, wires a
 * CustomViewPager and a CommTabLayout with their adapters, registers this activity as the tab
 * listener, then asks the presenter to build the tabs. The presenter answers through showTabs,
 * which loads the fragments and tab entries and selects the first tab. Tab selection then drives
 * the title text and the title bar's visibility, or redirects to login instead. The back key needs
 * two presses within two seconds to exit, and the title's right icon opens search.
 */
package cn.lanvelin.circle.modular.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.TabItemAdapter;
import cn.lanvelin.circle.modular.adapter.ViewpagerAdapter;
import cn.lanvelin.circle.modular.contract.MainTabContract;
import cn.lanvelin.circle.modular.entity.TabEntity;
import cn.lanvelin.circle.modular.presenter.MainTabsPresenter;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CommTabLayout;
import cn.lanvelin.circle.widget.CustomViewPager;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * APP主页面
 */
public class MainTabActivity extends BaseMvpActivity implements MainTabContract.View, CommTabLayout.OnTabItemSelectedListener, Badge.OnDragStateChangedListener {

    @BindView(R.id.tablayout)
    CommTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;

    /**
     * Filled only in showTabs; pagerAdapter holds the page fragments and tabAdapter the tab
     * entries.
     */
    private ViewpagerAdapter pagerAdapter;
    private TabItemAdapter tabAdapter;

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitClickTime;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_layout;
    }

    /**
     * Because this is protected, it can be overridden to supply a different
     * MainTabContract.Presenter; createPresenter returns whatever it builds.
     */
    protected MainTabContract.Presenter newPresenter() {
        return new MainTabsPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setAllTitleColor(R.color.color_white);

        setTitleRightIcon(R.string.btn_search);
        setTitleBackground(R.color.main_title_bg_color);
        mTabLayout = findViewById(R.id.tablayout);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setNoScroll(true);
        mTabLayout.setViewPager(mViewPager);
        // Both adapters must exist before initTabs runs, because showTabs writes into them and
        // would hit null otherwise.
        pagerAdapter = new ViewpagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        tabAdapter = new TabItemAdapter();
        mTabLayout.setTabAdapter(tabAdapter);
        mTabLayout.setOnTabItemSelectedListener(this);
        ((MainTabContract.Presenter) presenter).initTabs();
    }

    @Override
    protected void onTitleRightClick(View view) {
        launchActivity(SearchActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // a second back press within two seconds exits the app
            if (System.currentTimeMillis() - exitClickTime > 2000) {
                ToastUtil.showToast("再按一次退出程序");
                // Example: a hint at 10000 ms stores 10000. A press at 11500 ms differs by 1500,
                // not over 2000, so the app exits. A press at 12500 ms instead shows the hint
                // again and restarts the window.
                exitClickTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the press, so the default back action does not close the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts a number badge at the top end of the given tab, bound to the parent of its custom view;
     * it does nothing when the tab, its custom view or a View parent is missing.
     */
    private void showBadge(int index, int count, Badge.OnDragStateChangedListener callback) {
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            View v = tab.getCustomView();
            if (v != null) {
                ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    QBadgeView badgeView = new QBadgeView(this);
                    badgeView.setBadgeNumber(count)
                            .setGravityOffset(20, 0, true)
                            .setBadgeTextSize(8, true)
                            .setBadgeGravity(Gravity.END | Gravity.TOP)
                            .bindTarget((View) parent)
                            .setOnDragStateChangedListener(callback);
                }
            }
        }
    }

    @Override
    public void showTabs(List<TabEntity> mTabEntities, List<Fragment> fragmentList) {
        pagerAdapter.setFragments(fragmentList);
        tabAdapter.setData(mTabEntities);
        // getTabAt returns null for an index out of range, such as when no tabs were supplied, so
        // selection is skipped then.
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public boolean onTabPreselect(TabLayout.Tab tab) {
        // Tab 2 needs a login. If the "is_user_login" flag is false, this opens LoginActivity and
        // returns false, and neither the title nor the title bar is changed.
        if (tab.getPosition() == 2 && !PreferenceCache.getBoolean("is_user_login")) {
            launchActivity(LoginActivity.class);
            return false;
        } else {
            // Position 3 hides the top title bar and every other position shows it again, so the
            // bar always follows the selected tab.
            if (tab.getPosition() == 3) {
                findViewById(R.id.top_title).setVisibility(View.GONE);
            } else {
                findViewById(R.id.top_title).setVisibility(View.VISIBLE);
            }
            setTitleFromTab(tab);
            return true;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Refreshes only the title; the login check and title bar visibility from onTabPreselect are
     * not repeated.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        setTitleFromTab(tab);
    }

    /**
     * Does nothing if the tab has no custom view or that view has no tab_tv text view.
     */
    private void setTitleFromTab(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            TextView tab_tv = v.findViewById(R.id.tab_tv);
            if (tab_tv != null) {
                setMainTitle(tab_tv.getText().toString());
            }
        }
    }

    @Override
    public void onDragStateChanged(int dragState, Badge badge, View view) {
        // Only drag state 5 gives a toast; every other state is ignored.
        if (5 == dragState) {
            Toast.makeText(this, "badgeview", Toast.LENGTH_SHORT).show();
        }
    }
}
