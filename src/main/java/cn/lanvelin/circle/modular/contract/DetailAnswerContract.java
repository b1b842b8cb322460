/*
 * Defines the interfaces the answer screen's presenter and view talk through; the presenter is
 * typed to DetailAnswerView, so its replies go through the callbacks listed there. Every id
 * crossing the boundary is a long dynamics id, and lists come back as DynamicEntity.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the answer detail screen: the answer, its paged
 * comments, and the comment, praise, favorite and report submits.
 */
public class DetailAnswerContract {

    public interface DetailAnswerView extends BaseView {
        void showDynamic(DynamicEntity dynamic);

        void showDynamicList(List<DynamicEntity> dynamics, boolean isLoadMore);

        void onCommentsLoadFailed();

        void onPraiseResult(boolean isListItem, long dynamicId, int total);

        void onFavoriteResult(boolean isListItem, long dynamicId, int total);

        /**
         * Unlike onCommentSubmitted in DynamicContract, this callback hands back the new
         * DynamicEntity.
         */
        void onCommentSubmitted(DynamicEntity dynamic);

        void showReportSuccess();

        void hidePromptLayout();
    }

    public interface DetailAnswerPresenter extends Presenter<DetailAnswerView> {
        List<MenuEntity> getMenuItems();

        void loadDetail(long dynamicsId);

        void loadComments(long dynamicsId);

        /**
         * Takes two booleans, while DetailProblemContract's submitPraise takes one boolean and an
         * int resource type.
         */
        void submitPraise(long dynamicsId, boolean isPraise, boolean praiseFlag);

        void submitFavorite(long dynamicsId, boolean isFavorite, boolean favoriteFlag);

        void submitComment(long dynamicsId, String content);

        void submitReport(long dynamicsId, int resourceType);
    }

}
