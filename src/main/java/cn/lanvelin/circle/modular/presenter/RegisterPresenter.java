/*
 * Drives sign-up. sendSmsCode asks for a verification code, and register sends the form together
 * with a code. Each call carries a public request code and runs with loading off, and onSuccess
 * and onError switch on that code to report to the view. Nothing here links the two calls:
 * register sends whatever smsCode it receives.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ReportContract;

import com.alibaba.fastjson.JSONObject;

public class RegisterPresenter extends BasePresenter<ReportContract.ReportView> implements ReportContract.ReportPresenter {

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_SMS_CODE = 2;

    public RegisterPresenter(ReportContract.ReportView view) {
        super(view);
    }

    @Override
    public void sendSmsCode(String phone, String smsType) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        // smsType is a String here, while LoginPresenter sends an int for the same field. Both go
        // into the JSON as given.
        params.put("smsType", smsType);
        request(getApiService().sendSms(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_SMS_CODE)
                .request(this);
    }

    @Override
    public void register(String phone, String smsCode, String password, String nickName, String companyName, String position) {
        JSONObject params = new JSONObject();
        params.put("entName", companyName);
        params.put("nickName", nickName);
        params.put("password", password);
        params.put("phone", phone);
        params.put("position", position);
        // The verification code travels as smsMsg, and companyName as entName.
        params.put("smsMsg", smsCode);
        request(getApiService().register(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_REGISTER)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_REGISTER:
                // Neither success case reads data or src.
                view.showRegisterSuccess();
                break;
            case TYPE_SMS_CODE:
                view.showSmsSent();
                break;
        }
    }

    /**
     * Registration errors go to showRegisterError and SMS errors to showSmsError. Other codes are ignored.
     */
    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_REGISTER:
                view.showRegisterError(errorMsg);
                break;
            case TYPE_SMS_CODE:
                view.showSmsError(errorMsg);
                break;
        }
    }
}
