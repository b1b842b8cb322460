/*
 * Declares the information detail screen's interfaces: the item loads as a TopicEntity while its
 * comments come back as DynamicEntity lists. Favorite has one result callback, onCollectionResult,
 * carrying an id and a count, and unlike the praise callback it has no flag.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the information detail screen: the item, its paged
 * comments, and the comment, praise, favorite and report submits.
 */
public class InformationContract {

    public interface InformationView extends BaseView {
        void showDetail(TopicEntity topicEntity);

        void showComments(List<DynamicEntity> list, boolean isLoadMore);

        void onCommentsLoadFailed();

        void onPraiseResult(boolean isDynamics, long resourceId, int praiseCount);

        void onCommentSuccess(DynamicEntity dynamicEntity);

        void onCollectionResult(long id, int count);

        void showReportSuccess();

        void hidePromptLayout();
    }

    public interface InformationPresenter extends Presenter<InformationView> {
        List<MenuEntity> getMenuItems();

        void loadTopic(long topicId);

        void loadComments(long topicId);

        /**
         * The comment, praise, favorite and report calls name the id infoId, while the two load
         * calls use topicId.
         */
        void submitComment(long infoId, String dynamicsContent);

        void submitPraise(long infoId, boolean isPraise, int resourceType);

        /**
         * Takes no resource type, while submitPraise and submitReport do.
         */
        void submitFavorite(long infoId, boolean isFavorite);

        void submitReport(long infoId, int resourceType);
    }

}
