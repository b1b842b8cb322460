package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

/**
 * Pairs the view and presenter interfaces of the profile tab, which loads the signed-in user.
 */
public class MyContract {

    public interface View extends BaseView {
        void onUserInfoSuccess(UserInfoEntity infoEntity);

        void onUserInfoFail(String error);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void loadUserInfo();
    }

}
