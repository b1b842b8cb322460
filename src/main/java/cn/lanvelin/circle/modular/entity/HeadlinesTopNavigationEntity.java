/*
 * Pairs a top navigation title with the support-library Fragment for its page, holding the
 * Fragment instance itself rather than a class or a factory.
 */
package cn.lanvelin.circle.modular.entity;

import android.support.v4.app.Fragment;

/**
 * 顶部导航项
 */
public class HeadlinesTopNavigationEntity {
    /**
     * 标题
     */
    private String titleName;
    /**
     * 页面
     */
    private Fragment fragment;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
