package cn.lanvelin.circle.modular.contract;

import android.support.v4.app.Fragment;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.TabEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to build the main screen's tabs and their
 * fragments.
 */
public class MainTabContract {

    public interface View extends BaseView {
        void showTabs(List<TabEntity> tabEntities, List<Fragment> fragments);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void initTabs();
    }

}
