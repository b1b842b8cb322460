package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.entity.ItemSupplyAndDemandEntity;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;

/**
 * Pairs the view and presenter interfaces used to page through the supply and demand posts.
 */
public class SupplyDemandContract {

    public interface View extends BaseView {
        MultipleItemQuickAdapter<ItemSupplyAndDemandEntity> getAdapter();

        ExceptionPromptLayout getExceptionPromptLayout();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void refresh();

        void loadMore();
    }

}
