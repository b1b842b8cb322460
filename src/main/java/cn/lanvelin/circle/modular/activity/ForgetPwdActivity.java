/*
 * Lets a user reset a forgotten password in two steps through a presenter. Tapping the code label
 * checks the phone number and asks for an SMS code; the presenter answers with onSmsCodeSent,
 * which starts the countdown on that label, or with onSmsCodeFailed. Tapping the change button
 * reads and checks all four fields and asks for the reset; onResetSuccess closes the screen and
 * onPasswordResetFailed only shows the message. Each request opens a loading dialog, and every one
 * of these four callbacks dismisses it.
 */
package cn.lanvelin.circle.modular.activity;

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
import cn.lanvelin.circle.modular.contract.ForgetPwdContract;
import cn.lanvelin.circle.modular.presenter.ResetPasswordPresenter;
import cn.lanvelin.circle.util.SmsCountDownTimer;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 忘记密码，重置页面
 */
public class ForgetPwdActivity extends BaseMvpActivity implements ForgetPwdContract.View {

    /**
     * Passed as the type argument of every code request made from this screen.
     */
    private static final int smsType = 2;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.tv_get_verfiy)
    TextView tv_get_verfiy;
    @BindView(R.id.edit_smsCode)
    EditText edit_smsCode;
    @BindView(R.id.edit_passwd)
    EditText edit_passwd;
    @BindView(R.id.edit_passwd_comfirm)
    EditText edit_passwd_comfirm;
    @BindView(R.id.btn_chang_passwd)
    Button btn_chang_passwd;

    /**
     * These hold the field texts as last read. validateInput refreshes all four before each reset
     * request, so the reset sends the phone that is in the field at that moment, not necessarily
     * the one the code was sent to.
     */
    private String phone;
    private String smsCode;
    private String passwd;
    private String passwdConfirm;

    private SmsCountDownTimer countDownTimer;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleLeftColor(R.color.default_light_black_color);
        setMainTitle("找回密码");
        // The timer is tied to the code label and built here, but it is only started from
        // onSmsCodeSent, once the presenter confirms a code went out.
        countDownTimer = new SmsCountDownTimer(tv_get_verfiy, 60 * 1000, 1000);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    protected ForgetPwdContract.Presenter newPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    @OnClick({R.id.btn_chang_passwd, R.id.tv_get_verfiy})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_verfiy:
                phone = edit_phone.getText().toString();
                // An empty field, or one that StringUtil rejects, stops here with a toast, so no
                // request is made and no dialog is opened.
                if(TextUtils.isEmpty(phone) || !StringUtil.isMobileNumber(phone)) {
                    ToastUtil.showToast("请正确输入手机号");
                    break;
                }
                showLoadingDialog("加载中...");
                ((ForgetPwdContract.Presenter) presenter).sendSmsCode(phone, smsType);
                break;
            case R.id.btn_chang_passwd:
                if(validateInput()) {
                    showLoadingDialog("加载中...");
                    ((ForgetPwdContract.Presenter) presenter).resetPassword(phone, smsCode, passwd);
                }
                break;
        }
    }

    private boolean validateInput() {
        boolean result = false;
        phone = edit_phone.getText().toString();
        smsCode = edit_smsCode.getText().toString();
        passwd = edit_passwd.getText().toString();
        passwdConfirm = edit_passwd_comfirm.getText().toString();
        // The checks run in a fixed order and only the first failure is shown: phone, then code,
        // then password format, then confirmation.
        if(TextUtils.isEmpty(phone) || !StringUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请正确输入手机号");
        } else if(TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast("请输入验证码");
        } else if(!Pattern.matches("^[0-9a-zA-Z_]{6,20}$", passwd)) {
            ToastUtil.showToast("请正确输入密码,6～20位数字、字符、英文字符");
        } else if(!passwdConfirm.equals(passwd)) {
            ToastUtil.showToast("密码前后两次输入不一致");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onSmsCodeSent() {
        dismissLoadingDialog();
        countDownTimer.start();
    }

    @Override
    public void onSmsCodeFailed(String message) {
        dismissLoadingDialog();
        ToastUtil.showToast(message);
    }

    @Override
    public void onResetSuccess() {
        dismissLoadingDialog();
        ToastUtil.showToast("密码重置成功，请用新的账号密码登录");
        finish();
    }

    @Override
    public void onPasswordResetFailed(String message) {
        dismissLoadingDialog();
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        // The countdown holds the code label, so it ends with the screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
