package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.entity.ItemFollowEntity;
import cn.lanvelin.circle.widget.ExceptionPromptLayout;

/**
 * Pairs the view and presenter interfaces used to page through a user list and to follow or
 * unfollow a user.
 */
public class FollowContract {

    public interface FollowView extends BaseView {
        MultipleItemQuickAdapter<ItemFollowEntity> getAdapter();

        int getFragmentType();

        ExceptionPromptLayout getPromptLayout();
    }

    public interface FollowPresenter extends Presenter<FollowView> {
        void refresh();

        void loadMore();

        void toggleAttention(ItemFollowEntity entity);
    }

}
