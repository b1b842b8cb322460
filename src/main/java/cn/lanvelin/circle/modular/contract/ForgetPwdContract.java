package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;

/**
 * Pairs the view and presenter interfaces used to reset a forgotten password with an SMS code.
 */
public class ForgetPwdContract {

    public interface View extends BaseView {
        void onSmsCodeSent();

        void onSmsCodeFailed(String message);

        void onResetSuccess();

        void onPasswordResetFailed(String message);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void resetPassword(String phoneNum, String smsCode, String newPwd);

        void sendSmsCode(String phoneNum, int smsType);
    }

}
