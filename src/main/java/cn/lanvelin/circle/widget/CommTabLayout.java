/*
 * TabLayout that builds its tabs from a BaseTabAdapter and lets a listener veto a selection before
 * the ViewPager switches. It listens to its own tab events. An accepted selection is kept in
 * lastTab and moves the pager without animation. A vetoed one reselects lastTab while the
 * reverting flag silences the callbacks that reselection fires. Page swipes select tabs through
 * the standard TabLayoutOnPageChangeListener, and adapter data changes rebuild every tab.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.lanvelin.circle.basic.BaseTabAdapter;

/**
 * 底部导航：标签由BaseTabAdapter生成，选中标签时切换ViewPager。
 * 选中前先问OnTabItemSelectedListener.onTabPreselect，返回false时退回原来的标签，页面不切换
 */
public class CommTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private BaseTabAdapter tabAdapter;
    private OnTabItemSelectedListener listener;
    /**
     * The last accepted tab; it is null after the tabs are rebuilt, and then a veto has nothing to
     * revert to.
     */
    private Tab lastTab;
    /**
     * True only during the revert call, so the nested select, unselect and reselect callbacks are
     * ignored.
     */
    private boolean reverting;

    public CommTabLayout(Context context) {
        this(context, null);
    }

    public CommTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(this);
    }

    /**
     * 页面滑动时同步选中的标签
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
    }

    /**
     * 数据变化时按adapter重建全部标签，不选中任何标签
     */
    public void setTabAdapter(BaseTabAdapter adapter) {
        this.tabAdapter = adapter;
        adapter.setOnDataChangedListener(new BaseTabAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                createTabs();
            }
        });
        // Builds the tabs now, and again on each data change.
        createTabs();
    }

    @SuppressWarnings("unchecked")
    private void createTabs() {
        // The old tab objects are removed, so the remembered tab is dropped with them.
        lastTab = null;
        removeAllTabs();
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            // Added with setSelected false, so no selection callback runs and no tab ends up
            // selected.
            addTab(newTab().setCustomView(tabAdapter.getTabView(this, i, tabAdapter.getItem(i))), false);
        }
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabSelected(Tab tab) {
        if (reverting) {
            return;
        }
        if (listener != null && !listener.onTabPreselect(tab)) {
            // 被拒绝：选回原来的标签，ViewPager保持原页
            if (lastTab != null) {
                reverting = true;
                lastTab.select();
                reverting = false;
            }
            return;
        }
        lastTab = tab;
        // setCurrentItem is skipped when the pager is already on this page, such as when the
        // selection came from a swipe.
        if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition(), false);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        if (!reverting && listener != null) {
            listener.onTabUnselected(tab);
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        if (!reverting && listener != null) {
            listener.onTabReselected(tab);
        }
    }

    public interface OnTabItemSelectedListener {
        /**
         * 标签将被选中，返回false时不选中
         */
        boolean onTabPreselect(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
