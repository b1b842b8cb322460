package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

/**
 * Pairs the view and presenter interfaces used to save an edited nickname.
 */
public class PersonInfoEditSubContract {

    public interface View extends BaseView {
        void showNickNameSaved();

        void onEditFailed();
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void updateNickName(UserInfoEntity entity);
    }

}
