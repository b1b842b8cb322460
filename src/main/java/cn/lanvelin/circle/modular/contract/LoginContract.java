/*
 * Writes the base Presenter with its full package because the nested interface shares its name.
 * The view gets a start and a success callback, each with a LoginEntity, and separate error,
 * warning and code error messages.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.LoginEntity;

/**
 * Pairs the view and presenter interfaces used for password, third-party and SMS code login.
 */
public class LoginContract {

    public interface View extends BaseView {
        void onLoginStart(LoginEntity login);

        void onSmsCodeSent();

        void onLoginSuccess(LoginEntity login);

        void onLoginError(String message);

        void onWarning(String message);

        void onCodeError(String message);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void login(String userName, String password);

        void thirdPartyLogin(String id, String gender, String headImgUrl, String nickName, int type);

        /**
         * The only call here that returns a value directly instead of through a view callback.
         */
        boolean validateLogin(String phoneNumber, String password);

        void sendSmsCode(String phoneNumber, int type);

        void loginBySmsCode(String phone, String smsCode);
    }

}
