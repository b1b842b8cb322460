/*
 * Declares the question detail screen's interfaces; because the nested interface is also named
 * Presenter, the base Presenter is written with its full package. Requests here are keyed by topic
 * id, while the answers come back as DynamicEntity lists.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the question detail screen: the question, its paged
 * answers, and the praise, favorite and report submits.
 */
public class DetailProblemContract {

    public interface View extends BaseView {
        void showTopicDetail(TopicEntity entity);

        void showAnswers(List<DynamicEntity> list, boolean isLoadMore);

        void onCommentsLoadFailed();

        void onPraiseResult(boolean isListItem, long dynamicsId, int totalCount);

        void onFavoriteResult(boolean isListItem, long dynamicsId, int totalCount);

        void showReportSuccess();

        void hidePromptLayout();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        List<MenuEntity> getMenuItems();

        void loadTopic(long topicId);

        void loadComments(long topicId);

        /**
         * Takes a resource type int in place of the second boolean used by the answer and dynamic
         * screens.
         */
        void submitPraise(long topicId, boolean isPraise, int resourceType);

        void submitFavorite(long topicId, boolean isFavorite, int resourceType);

        void submitReport(long topicId, int resourceType);
    }

}
