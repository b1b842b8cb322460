/*
 * Serves one fragment per top navigation entry, taking both the page fragment and the tab title
 * from the entity. setNavigationItems stores the new list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every notify makes the pager drop and rebuild all pages.
 * saveState returns null, so no adapter state is saved for the pager to restore.
 */
package cn.lanvelin.circle.modular.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.lanvelin.circle.modular.entity.HeadlinesTopNavigationEntity;

import java.util.List;

public class FindViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<HeadlinesTopNavigationEntity> navigationItems;

    public FindViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setNavigationItems(List<HeadlinesTopNavigationEntity> navigationItems) {
        this.navigationItems = navigationItems;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position or a null entry yields null instead of throwing.
        // navigationItems must already be set, since size() is called on it.
        if (navigationItems.size() > position) {
            HeadlinesTopNavigationEntity entity = navigationItems.get(position);
            if (entity != null){
                return entity.getFragment();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return navigationItems == null ? 0 : navigationItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (navigationItems.size() > position) {
            HeadlinesTopNavigationEntity entity = navigationItems.get(position);
            if (entity != null) {
                return entity.getTitleName();
            }
        }
        // An out-of-range position or a null entry gets an empty title.
        return "";
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * 返回POSITION_NONE，数据改变时所有页面都会重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
