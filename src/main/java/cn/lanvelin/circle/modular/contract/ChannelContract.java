package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.TabCategoryEntity;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the view and presenter interfaces used to move channels between the selected and the
 * unselected group and to save the selection.
 */
public class ChannelContract {

    public interface ChannelView extends BaseView {
        void showCategories(TabCategoryEntity data);
    }

    public interface ChannelPresenter extends Presenter<ChannelView> {
        void loadCategories();

        void removeCategory(TabCategoryItemEntity entity);

        void addCategory(TabCategoryItemEntity entity);

        List<TabCategoryItemEntity> getAddedCategories();

        List<TabCategoryItemEntity> getRemovedCategories();

        void saveCustomChannels(List<TabCategoryItemEntity> list);

        void addCustomItems(ArrayList<TabCategoryItemEntity> arrayList);
    }

}
