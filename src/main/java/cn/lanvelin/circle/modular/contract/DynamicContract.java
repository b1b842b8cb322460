/*
 * Declares the dynamic detail screen's interfaces, with the base Presenter written with its full
 * package because the nested interface shares its name. Praise and favorite results arrive as
 * whole PraiseEntity and FavoriteEntity objects rather than an id and a count as in the other
 * detail contracts.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces of the dynamic detail screen: the dynamic, its comments,
 * and the comment, praise, favorite and report submits.
 */
public class DynamicContract {

    public interface View extends BaseView {
        void showDynamic(DynamicEntity dynamicEntity);

        void showDynamicList(List<DynamicEntity> list, boolean add);

        void onCommentsLoadFailed();

        /**
         * Takes no argument, so the view learns only that the comment went through.
         */
        void onCommentSubmitted();

        void updatePraise(boolean adapterUpdate, PraiseEntity entity);

        void updateFavorite(boolean adapterUpdate, FavoriteEntity entity);

        void showReportSuccess();

        void hidePromptLayout();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        List<MenuEntity> getMenuItems();

        void loadDetail(long dynamicsId);

        void loadComments(long dynamicsId);

        void submitPraise(long dynamicsId, boolean flag, boolean praiseFlag);

        void submitComment(long dynamicsId, String dynamicsContent);

        void submitFavorite(long dynamicsId, boolean flag, boolean favoriteFlag);

        void submitReport(long dynamicsId, int resourceType);
    }

}
