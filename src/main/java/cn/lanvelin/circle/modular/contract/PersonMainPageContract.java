package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

/**
 * Pairs the view and presenter interfaces of a user's home page: load the user and follow or
 * unfollow them.
 */
public class PersonMainPageContract {

    public interface View extends BaseView {
        void showUserInfo(UserInfoEntity userInfo);

        void showLoadError(String errorMsg);

        void showAttentionSet();

        void showAttentionError(String errorMsg);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void loadUserInfo(String userId);

        void setAttention(String userId, boolean isAttention);
    }

}
