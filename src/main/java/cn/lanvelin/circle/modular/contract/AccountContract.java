package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;

/**
 * Pairs the view and presenter interfaces of the account screens, used to change the password.
 */
public class AccountContract {

    public interface View extends BaseView {
        void onPasswordChanged();

        void onChangeFailed(String errorMsg);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void changePassword(String oldPassword, String newPassword);
    }

}
