package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the encyclopedia detail screen: the topic and its
 * favorite toggle.
 */
public class EncyclopediasContract {

    public interface EncyclopediasView extends BaseView {
        void showDetail(TopicEntity topicEntity);

        void updateFavoriteCount(int favoriteCount);
    }

    public interface EncyclopediasPresenter extends Presenter<EncyclopediasView> {
        List<MenuEntity> getMenuItems();

        void loadTopic(long topicId);

        void submitFavorite(long infoId, boolean isFavorite);
    }

}
