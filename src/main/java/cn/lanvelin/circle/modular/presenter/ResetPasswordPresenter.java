/*
 * Sends the SMS code request and the password reset request for a phone number, each tagged with
 * its own public code. onSuccess and onError pass each reply to the matching view callback and
 * ignore any other code.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ForgetPwdContract;

import com.alibaba.fastjson.JSONObject;

/**
 * 重置密码
 */

public class ResetPasswordPresenter extends BasePresenter<ForgetPwdContract.View> implements ForgetPwdContract.Presenter {

    /**
     * Public request codes: 1 marks reset replies and 2 marks SMS replies in the callbacks.
     */
    public static final int REQUEST_RESET = 1;
    public static final int REQUEST_SMS = 2;

    public ResetPasswordPresenter(ForgetPwdContract.View view) {
        super(view);
    }

    @Override
    public void resetPassword(String phoneNum, String smsCode, String newPwd) {
        // A new JSONObject carries only the SMS code, the new password and the phone number. It is
        // sent through findUser.
        JSONObject params = new JSONObject();
        params.put("code", smsCode);
        params.put("newPwd", newPwd);
        params.put("phone", phoneNum);
        request(getApiService().findUser(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_RESET)
                .request(this);
    }

    @Override
    public void sendSmsCode(String phoneNum, int smsType) {
        JSONObject params = new JSONObject();
        params.put("phone", phoneNum);
        // smsType is passed through exactly as the caller gives it.
        params.put("smsType", smsType);
        request(getApiService().sendSms(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_SMS)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        switch (requestCode) {
            case REQUEST_RESET:
                view.onResetSuccess();
                break;
            case REQUEST_SMS:
                view.onSmsCodeSent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        switch (requestCode) {
            case REQUEST_RESET:
                view.onPasswordResetFailed(error);
                break;
            case REQUEST_SMS:
                view.onSmsCodeFailed(error);
                break;
            default:
                break;
        }
    }
}
