/*
 * Binds HeadlinesFragment's annotated fields to views in a layout and routes clicks on the add-tab
 * button and five floating menu items to its handler methods, using the ButterKnife Unbinder
 * contract. The constructor does all lookups and listener setup, and unbind reverses them.
 */
package cn.lanvelin.circle.modular.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.widget.CommFloatingActionMenu;

public class HeadlinesFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private HeadlinesFragment target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View addTopTabView;
    private View fab1View;
    private View fab2View;
    private View fab3View;
    private View fab4View;
    private View fab5View;

    @UiThread
    public HeadlinesFragment_ViewBinding(final HeadlinesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so binding fails at once rather than leaving a null field.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.topNavigation, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", CommFloatingActionMenu.class);

        View view;
        view = Utils.findRequiredView(source, R.id.add_top_tab, "method 'onClick'");
        addTopTabView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // All five menu items go to the same handler, which picks the release screen from the view
        // id.
        view = Utils.findRequiredView(source, R.id.fab1, "method 'onFabMenuItemClick'");
        fab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFabMenuItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab2, "method 'onFabMenuItemClick'");
        fab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFabMenuItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab3, "method 'onFabMenuItemClick'");
        fab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFabMenuItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab4, "method 'onFabMenuItemClick'");
        fab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFabMenuItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab5, "method 'onFabMenuItemClick'");
        fab5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onFabMenuItemClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadlinesFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.fabMenu = null;

        // Listeners are removed so the views no longer hold callbacks that lead back to the
        // fragment.
        addTopTabView.setOnClickListener(null);
        addTopTabView = null;
        fab1View.setOnClickListener(null);
        fab1View = null;
        fab2View.setOnClickListener(null);
        fab2View = null;
        fab3View.setOnClickListener(null);
        fab3View = null;
        fab4View.setOnClickListener(null);
        fab4View = null;
        fab5View.setOnClickListener(null);
        fab5View = null;
    }
}
