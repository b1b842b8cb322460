/*
 * Handles login-screen requests: password login, third-party login, sending an SMS code and
 * SMS-code login. The three login calls add the same device fields to their credentials: network
 * type, Build.MODEL, the fixed systemType android and Build.VERSION.RELEASE. Every request runs
 * with loading off and carries a request code that onSuccess and onError switch on. All successful
 * logins reach view.onLoginSuccess with a LoginEntity, while failures are split by code among
 * onWarning, onCodeError and onLoginError. validateLogin only checks input and sends nothing.
 */
package cn.lanvelin.circle.modular.presenter;

import android.os.Build;
import android.text.TextUtils;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.LoginContract;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.util.NetworkUtils;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Pattern;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * TYPE_PASSWORD_LOGIN also tags third-party login, so those replies take the password cases.
     */
    public static final int TYPE_PASSWORD_LOGIN = 1;
    public static final int TYPE_THIRD_PARTY_LOGIN = 2;
    public static final int TYPE_SEND_SMS_CODE = 3;
    public static final int TYPE_SMS_LOGIN = 4;

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void login(String userName, String password) {
        JSONObject params = new JSONObject();
        // userName is sent as phone, so this login expects a phone number, which is the format
        // validateLogin checks.
        params.put("phone", userName);
        params.put("password", password);
        // The network type is read from the application context at call time, so it reflects the
        // connection when the login is sent.
        params.put("networkMode", NetworkUtils.getNetworkType(MyApplication.getInstance()));
        params.put("phoneModel", Build.MODEL);
        params.put("systemType", "android");
        params.put("systemVersion", Build.VERSION.RELEASE);

        request(getApiService().login(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_PASSWORD_LOGIN)
                .request(this);

    }

    @Override
    public void thirdPartyLogin(String id, String gender, String headImgUrl, String nickName, int type) {
        JSONObject params = new JSONObject();
        params.put("gender", gender);
        params.put("iconurl", headImgUrl);
        params.put("name", nickName);
        params.put("uid", id);
        params.put("platformType", type);
        params.put("networkMode", NetworkUtils.getNetworkType(MyApplication.getInstance()));
        params.put("phoneModel", Build.MODEL);
        params.put("systemType", "android");
        params.put("systemVersion", Build.VERSION.RELEASE);
        // shares the password login request code; both are handled the same way
        request(getApiService().thirdPartyLogin(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_PASSWORD_LOGIN)
                .request(this);
    }

    @Override
    public boolean validateLogin(String phoneNumber, String password) {
        //密码正则表达式
        String pwdRegex = "^[0-9a-zA-Z_]{6,20}$";
        // The pattern allows 6 to 20 digits, ASCII letters or underscores, anchored at both ends.
        // For example, abc_12 passes, while abc-12 or any 21-character value fails. Because at
        // least 6 characters are needed, an empty password is rejected here with the pattern
        // message. Checks stop at the first failure with a single toast.
        if (!Pattern.matches(pwdRegex, password)) {
            ToastUtil.showToast("请正确输入密码,6～20位数字、字符、英文字符");
            return false;
        }
        if (!StringUtil.isMobileNumber(phoneNumber)) {
            ToastUtil.showToast("手机号码格式不正确");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void sendSmsCode(String phoneNumber, int type) {
        JSONObject params = new JSONObject();
        params.put("phone", phoneNumber);
        params.put("smsType", type);
        request(getApiService().sendSms(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_SEND_SMS_CODE)
                .request(this);
    }

    @Override
    public void loginBySmsCode(String phone, String smsCode) {
        JSONObject params = new JSONObject();
        // The code and phone are sent as given; nothing here checks them.
        params.put("code", smsCode);
        params.put("phone", phone);
        params.put("networkMode", NetworkUtils.getNetworkType(MyApplication.getInstance()));
        params.put("phoneModel", Build.MODEL);
        params.put("systemType", "android");
        params.put("systemVersion", Build.VERSION.RELEASE);
        // SMS-code login is tagged TYPE_SMS_LOGIN, so its reply goes to onLoginSuccess or
        // onLoginError, not to the password login's onWarning.
        request(getApiService().smsLogin(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_SMS_LOGIN)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_PASSWORD_LOGIN:
                // The cast relies on the login reply already being parsed into a LoginEntity. The
                // same cast serves all three login paths.
                view.onLoginSuccess((LoginEntity) data);
                break;
            case TYPE_THIRD_PARTY_LOGIN:
                view.onLoginSuccess((LoginEntity) data);
                break;
            // TYPE_SEND_SMS_CODE tags the code-sending request, so success here only means the SMS was
            // sent. No entity is read.
            case TYPE_SEND_SMS_CODE:
                view.onSmsCodeSent();
                break;
            case TYPE_SMS_LOGIN:
                view.onLoginSuccess((LoginEntity) data);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_PASSWORD_LOGIN:
                view.onWarning(errorMsg);
                break;
            case TYPE_THIRD_PARTY_LOGIN:
                view.onWarning(errorMsg);
                break;
            case TYPE_SEND_SMS_CODE:
                view.onCodeError(errorMsg);
                break;
            case TYPE_SMS_LOGIN:
                view.onLoginError(errorMsg);
                break;
        }
    }
}
