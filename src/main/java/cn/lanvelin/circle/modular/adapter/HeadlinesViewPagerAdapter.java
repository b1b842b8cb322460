/*
 * Manages the headline channel pages: each category entity becomes a fragment built by
 * FragmentFactory from its template type, and its channel name becomes the tab title. The list can
 * be replaced, extended or pruned, and each change that takes effect calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, every such change rebuilds all pages, and
 * saveState returns null so no adapter state is saved. Adds only work after setEntities has
 * supplied a list.
 */
package cn.lanvelin.circle.modular.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * setEntities stores the caller's list without copying it, so the add and remove methods also
     * edit that caller's list.
     */
    private List<TabCategoryItemEntity> entities;

    public HeadlinesViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setEntities(List<TabCategoryItemEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void addEntity(TabCategoryItemEntity entity) {
        // Before setEntities runs, the entity is dropped and no refresh happens.
        if (entities != null) {
            entities.add(entity);
            notifyDataSetChanged();
        }
    }

    public void addEntities(List<TabCategoryItemEntity> entities) {
        if (this.entities != null) {
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    public List<TabCategoryItemEntity> getEntities() {
        // With no list set, a new empty list is returned but not stored, so adding to it does not
        // affect the adapter.
        return entities == null ? new ArrayList<TabCategoryItemEntity>() : entities;
    }

    public void removeEntity(TabCategoryItemEntity entity) {
        // The entity is removed and the pager notified only when CollectionUtils.contains returns
        // true.
        if (CollectionUtils.contains(this.entities, entity)) {
            this.entities.remove(entity);
            notifyDataSetChanged();
        }
    }

    public void removeEntities(List<TabCategoryItemEntity> entities) {
        // The whole group is removed only when CollectionUtils.containsAll returns true; otherwise
        // nothing is removed at all.
        if (CollectionUtils.containsAll(this.entities, entities)) {
            this.entities.removeAll(entities);
            notifyDataSetChanged();
        }
    }

    public ArrayList<TabCategoryItemEntity> copyEntities() {
        // Returns a separate copy that callers may edit freely; it needs entities to be set first.
        return new ArrayList<>(entities);
    }

    @Override
    public Fragment getItem(int position) {
        TabCategoryItemEntity entity = entities.get(position);
        // Template types 1 to 4 map to the fixed factory codes 2002, 3001, 2009 and 2008. Any
        // other type gets code 2003 plus a businessId argument; for example, type 5 with an empty
        // businessId yields code 2003 with businessId "1".
        switch (entity.getTemplateType()) {
            case 1:
                return FragmentFactory.createFragment(2002);
            case 2:
                return FragmentFactory.createFragment(3001);
            case 3:
                return FragmentFactory.createFragment(2009);
            case 4:
                return FragmentFactory.createFragment(2008);
            default:
                String businessId = entity.getBusinessId();
                Bundle args = new Bundle();
                // "1" replaces a businessId that StringUtil.isEmpty reports as empty.
                args.putString("businessId", StringUtil.isEmpty(businessId) ? "1" : businessId);
                return FragmentFactory.createFragment(2003, args);
        }
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (entities.size() > position) {
            TabCategoryItemEntity entity = entities.get(position);
            if (entity != null) {
                return entity.getChannelName();
            }
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
