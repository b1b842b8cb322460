package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.ItemDynamicEntity;

/**
 * Screen side of a paged content list: refresh, paging, praise, favourite removal and deletion.
 * The view methods the presenter calls are in DynamicListContract.
 */
public class ContentContract {

    public interface ContentView extends DynamicListContract.View {
    }

    public interface ContentPresenter extends Presenter<DynamicListContract.View> {
        void refresh();

        void loadMore();

        void togglePraise(ItemDynamicEntity entity);

        void toggleFavorite(String resourceId, int resourceType);

        void deleteDynamic(long dynamicsId);
    }

}
