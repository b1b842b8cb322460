package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the supply and demand detail screen: the topic, its
 * paged comments, and the comment, praise, favorite and report submits.
 */
public class TopicContract {

    public interface View extends BaseView {
        void showTopicDetail(TopicEntity topic);

        void showDynamics(List<DynamicEntity> list, boolean isLoadMore);

        void onCommentsLoadFailed();

        void updatePraiseState(boolean isList, long id, int count);

        void updateFavoriteState(boolean isList, long id, int count);

        void onCommentSuccess();

        void onReportSuccess();

        void hidePromptLayout();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        List<MenuEntity> getMenuItems();

        void loadTopic(long topicId);

        void submitPraise(long id, boolean isPraise, int resourceType);

        void submitFavorite(long id, boolean isFavorite, int resourceType);

        void submitComment(String comment);

        void loadComments(long topicId);

        void reportResource(long resourceId, int resourceType);
    }

}
