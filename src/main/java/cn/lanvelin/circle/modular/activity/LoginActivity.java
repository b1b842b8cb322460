/*
 * Signs a user in by password, through an SMS screen, or through WeChat or QQ, and then saves the
 * session. Password and third-party logins go through the presenter. Its onLoginSuccess callback
 * stores the token and user details in PreferenceCache and passes the user id to
 * MyApplication.addAlias. It then either opens the activity named in the caller's bundle or
 * returns RESULT_OK. SMS login runs in SmsFastLoginActivity and comes back through
 * onActivityResult, which feeds its entity into the same onLoginSuccess path.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.LoginContract;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.modular.presenter.LoginPresenter;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CleanUpEditText;
import cn.lanvelin.circle.widget.IconFontTextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户登陆
 */
public class LoginActivity extends BaseMvpActivity implements LoginContract.View {

    /**
     * Request code for the SMS login screen; onActivityResult matches on it.
     */
    private static final int requestCodeLogin = 1;

    @BindView(R.id.edit_member_id)
    CleanUpEditText edit_member_id;
    @BindView(R.id.edit_passwd)
    CleanUpEditText edit_passwd;
    @BindView(R.id.icon_close)
    IconFontTextView icon_close;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_fast_register)
    TextView tv_fast_register;
    @BindView(R.id.tv_message_login)
    TextView tv_message_login;
    @BindView(R.id.tv_forget_passwd)
    TextView tv_forget_passwd;
    @BindView(R.id.tv_login_weixin)
    IconFontTextView tv_login_weixin;
    @BindView(R.id.tv_login_qq)
    IconFontTextView tv_login_qq;

    /**
     * memberId and passwd hold the credentials last typed; openId through nickName hold the
     * profile last returned by the third-party sign-in.
     */
    private String memberId;
    private String passwd;
    private String openId;
    private String gender;
    private String iconUrl;
    private String nickName;
    private int loginPlatform; // 1-QQ，2-微信

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        // Fills the account field with the phone saved by the last successful login.
        memberId = PreferenceCache.getString("user_phone");
        if(!TextUtils.isEmpty(memberId)) {
            edit_member_id.setText(memberId);
        }
    }

    protected LoginContract.Presenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    @OnClick({R.id.btn_login, R.id.tv_fast_register, R.id.icon_close, R.id.tv_message_login, R.id.tv_forget_passwd, R.id.tv_login_weixin, R.id.tv_login_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                memberId = edit_member_id.getText().toString();
                passwd = edit_passwd.getText().toString();
                // The presenter validates the input first; the loading dialog opens and the
                // request goes out only if it accepts.
                if(((LoginContract.Presenter) presenter).validateLogin(memberId, passwd)) {
                    showLoadingDialog("加载中....");
                    ((LoginContract.Presenter) presenter).login(memberId, passwd);
                }
                break;
            case R.id.tv_fast_register:
                launchActivity(RegisterActivity.class);
                break;
            case R.id.icon_close:
                finish();
                break;
            case R.id.tv_message_login:
                launchForResult(this, SmsFastLoginActivity.class, requestCodeLogin);
                break;
            case R.id.tv_forget_passwd:
                launchActivity(ForgetPwdActivity.class);
                break;
            case R.id.tv_login_weixin:
                // If the app is not installed, sign-in is not attempted, so no dialog is left
                // open.
                if(!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showToast("请先安装微信");
                    break;
                }
                showLoadingDialog("登录中...");
                // Set before getPlatformInfo so that the listener's callback sends the matching
                // platform code to the presenter.
                loginPlatform = 2;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_login_qq:
                if(!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtil.showToast("请先安装QQ");
                    break;
                }
                showLoadingDialog("登录中...");
                loginPlatform = 1;
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    @Override
    public void onLoginStart(LoginEntity login) {

    }

    @Override
    public void onSmsCodeSent() {

    }

    @Override
    public void onLoginSuccess(LoginEntity login) {
        dismissLoadingDialog();
        PreferenceCache.putString("token", login.getToken());
        PreferenceCache.putString("user_id", login.getLoginUser().getUserId());
        PreferenceCache.putBoolean("is_user_login", true);
        PreferenceCache.putString("user_name", login.getLoginUser().getNickName());
        PreferenceCache.putString("user_nick_name", login.getLoginUser().getNickName());
        PreferenceCache.putInt("user_auth_status", login.getLoginUser().getAuthStatus());
        PreferenceCache.putString("user_phone", login.getLoginUser().getPhone());
        PreferenceCache.putInt("user_type", login.getLoginUser().getUserType());
        MyApplication.getInstance().addAlias(login.getLoginUser().getUserId());
        // A caller that passes a bundle with "clazzName" is sent on to that activity with
        // "transmitBundle"; a caller without the bundle gets RESULT_OK instead.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if(bundle != null) {
            Bundle transmitBundle = bundle.getBundle("transmitBundle");
            String className = bundle.getString("clazzName");
            if(className != null) {

                try {
                    // If the name does not resolve to a class, the error is only logged and the
                    // screen stays open.
                    Class clazz = Class.forName(className);
                    startActivityWithBundle(clazz, transmitBundle);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Log.e("TAG", e.getMessage());
                }
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onLoginError(String message) {

    }

    @Override
    public void onWarning(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onCodeError(String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, so its WeChat and QQ authorization can finish and
        // reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case requestCodeLogin:
                if(resultCode == RESULT_OK) {
                    // The SMS screen returns its LoginEntity as the "loginEntity" extra, and that
                    // entity takes the same success path as a password login.
                    LoginEntity loginEntity = (LoginEntity) data.getSerializableExtra("loginEntity");
                    onLoginSuccess(loginEntity);
                }
                break;
        }
    }

    /**
     * Receives the platform profile. On completion it forwards uid, gender, iconurl and name to
     * the presenter and leaves the dialog open for that request; on error or cancel it closes the
     * dialog and shows a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            openId = map.get("uid");
            gender = map.get("gender");
            iconUrl = map.get("iconurl");
            nickName = map.get("name");
            ((LoginContract.Presenter) presenter).thirdPartyLogin(openId, gender, iconUrl, nickName, loginPlatform);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissLoadingDialog();
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources after the base teardown.
        UMShareAPI.get(this).release();
    }
}
