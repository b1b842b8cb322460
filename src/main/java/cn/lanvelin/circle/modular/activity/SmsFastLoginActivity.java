/*
 * Runs a login screen that takes a phone number and an SMS code, backed by a LoginPresenter.
 * Asking for a code checks the phone, shows a loading dialog and requests a code of type 3. The
 * dialog closes and the 60-second countdown starts only when onSmsCodeSent arrives. Logging in
 * checks the phone and a non-empty code, then calls loginBySmsCode. Success returns the
 * LoginEntity to the caller with RESULT_OK, while code or login errors close the dialog and show
 * the message.
 */
package cn.lanvelin.circle.modular.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.LoginContract;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.modular.presenter.LoginPresenter;
import cn.lanvelin.circle.util.SmsCountDownTimer;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;

/**
 *
 * 短信快速登录界面
 */
public class SmsFastLoginActivity extends BaseMvpActivity implements LoginContract.View{

    /**
     * 手机号码
     */
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    /**
     * 验证码
     */
    @BindView(R.id.edit_verfiy)
    EditText edit_verfiy;
    /**
     * 登录按钮
     */
    @BindView(R.id.btn_login)
    Button btn_login;



    /**
     * 获取验证码
     */
    @BindView(R.id.tv_get_verfiy)
    TextView tv_get_verfiy;

    /**
     * Set as a side effect of checkPhone and read by both presenter calls right after it returns
     * true.
     */
    private String phone;
    private String verifyCode;

    //验证码类型：3为快速登录时所发送的验证码
    private static final int codeType = 3;

    /**
     * Built in initPromptLayout, so onSmsCodeSent and onDestroy depend on that having run first.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_fast_login;
    }

    protected LoginContract.Presenter newPresenter(){
        return new LoginPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("快捷登录");
        setTitleLeftColor(R.color.default_light_black_color);
        // Counts down 60 seconds in one-second ticks on the get-code label. It is started only
        // from onSmsCodeSent, not directly by the click.
        countDownTimer = new SmsCountDownTimer(tv_get_verfiy, 60000L, 1000L);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick({R.id.tv_get_verfiy, R.id.btn_login})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_get_verfiy:
                if (checkPhone()){
                    // The dialog stays up until onSmsCodeSent, onCodeError or onLoginError closes
                    // it.
                    showLoadingDialog("加载中...");
                    ((LoginContract.Presenter) presenter).sendSmsCode(phone, codeType);
                }
                break;

            case R.id.btn_login:
                // The phone is checked before the code, so with both fields empty only the phone
                // prompt appears.
                verifyCode = edit_verfiy.getText().toString();
                if (checkPhone()){
                    if (!TextUtils.isEmpty(verifyCode)){
                        showLoadingDialog("登录中...");
                        ((LoginContract.Presenter) presenter).loginBySmsCode(phone, verifyCode);
                    }else {
                        ToastUtil.showToast("请输入验证码");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the field text in phone before checking it. It fails with a toast first on empty text
     * and next when StringUtil.isMobileNumber rejects the text.
     */
    public boolean checkPhone(){
        phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast("请输入手机号");
            return false;
        }else if (!StringUtil.isMobileNumber(phone)){
            ToastUtil.showToast("手机号码格式不正确");
            return false;
        }
        return true;
    }

    @Override
    public void onLoginStart(LoginEntity loginEntity) {

    }

    @Override
    public void onLoginError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity) {
        dismissLoadingDialog();
        Intent intent = new Intent();
        // The entity goes back in the result intent under loginEntity to the activity that started
        // this one.
        intent.putExtra("loginEntity", loginEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCodeError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void onWarning(String info) {

    }

    @Override
    public void onSmsCodeSent() {
        dismissLoadingDialog();
        // Starting the countdown here rather than on the tap means a failed send does not start
        // it.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown holds the code label, so it ends with the screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
