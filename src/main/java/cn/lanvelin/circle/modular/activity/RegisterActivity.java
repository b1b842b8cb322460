/*
 * Collects the fields of a new account, checks them, and hands them to the presenter from
 * newPresenter. A tap on tv_get_verfiy checks only the phone number and asks for an SMS code. The
 * presenter then answers through showSmsSent, which starts the 60-second countdown on that label,
 * or through showSmsError. A tap on btn_register runs checkInput, which copies every field into
 * the private String fields, and then passes those strings to register. The presenter answers
 * through showRegisterSuccess, which closes the screen, or through showRegisterError. Every one of
 * these callbacks closes the loading dialog that the click opened.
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
import cn.lanvelin.circle.modular.contract.ReportContract;
import cn.lanvelin.circle.modular.presenter.RegisterPresenter;
import cn.lanvelin.circle.util.SmsCountDownTimer;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseMvpActivity implements ReportContract.ReportView {

    /**
     * Fields are package-visible because RegisterActivity_ViewBinding, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_verify)
    EditText edit_verify;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.edit_password_confirm)
    EditText edit_password_confirm;
    @BindView(R.id.edit_nick_name)
    EditText edit_nick_name;
    @BindView(R.id.edit_company)
    EditText edit_company;
    @BindView(R.id.edit_position)
    EditText edit_position;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.tv_get_verfiy)
    TextView tv_get_verfiy;

    @BindView(R.id.tv_reg_protocal)
    TextView tv_reg_protocal;

    /**
     * Created in initPromptLayout and started only from showSmsSent, after the send-code request
     * reports success.
     */
    private SmsCountDownTimer codeTimer;

    @Override
    protected Presenter createPresenter() {
        // The result is later cast to ReportContract.ReportPresenter in onClick, so whatever
        // newPresenter returns must implement it.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    protected ReportContract.ReportPresenter newPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleLeftColor(R.color.default_light_black_color);
        setMainTitle("注册");
        setAllTitleColor(R.color.default_light_black_color);
        // The countdown runs 60000 ms in 1000 ms ticks, which is 60 ticks, and is tied to the code
        // label. onDestroy cancels this object, so it must exist by the time the screen is
        // destroyed.
        codeTimer = new SmsCountDownTimer(tv_get_verfiy,60000,1000);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick(value = {R.id.btn_register,R.id.tv_get_verfiy,R.id.tv_reg_protocal})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register:
                // checkInput must run first, because it fills phone through position, and register
                // reads them on the next line.
                if (checkInput()) {
                    // The dialog stays open until showRegisterSuccess or showRegisterError
                    // dismisses it.
                    showLoadingDialog("加载中...");
                    ((ReportContract.ReportPresenter) presenter).register(phone, verifyCode, password, nickName, company, position );
                }
                break;
            case R.id.tv_get_verfiy:
                // Only phone is refreshed here; the other input fields keep whatever checkInput
                // last stored.
                phone = edit_phone.getText().toString();
                // This is the same phone rule that checkInput applies, so an empty or malformed
                // number never triggers a code request.
                if (TextUtils.isEmpty(phone) || !StringUtil.isMobileNumber(phone)) {
                    ToastUtil.showToast("请正确输入手机号");
                    return;
                }
                // The dialog opened here is closed by showSmsSent or showSmsError.
                showLoadingDialog("加载中...");
                ((ReportContract.ReportPresenter) presenter).sendSmsCode(phone, "1");
                break;
            case R.id.tv_reg_protocal:
                launchActivity(RegisterProtocalActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Snapshot of the form, written by checkInput (phone is also written by the code-request tap)
     * and read by the register call; passwordConfirm is only compared, never sent.
     */
    private String phone, verifyCode, password, passwordConfirm, nickName, company, position;

    /**
     * Reads all seven inputs, then tests them in a fixed order: phone, code, password format,
     * confirmation, nickname. The first failure shows its toast and returns false, so only one
     * message appears per tap. company and position are never tested and may be empty.
     */
    private boolean checkInput() {
        phone = edit_phone.getText().toString();
        verifyCode = edit_verify.getText().toString();
        password = edit_password.getText().toString();
        passwordConfirm = edit_password_confirm.getText().toString();
        nickName = edit_nick_name.getText().toString();
        company = edit_company.getText().toString();
        position = edit_position.getText().toString();
        // The phone is rejected if it is empty or if StringUtil.isMobileNumber refuses it.
        if (TextUtils.isEmpty(phone) || !StringUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请正确输入手机号");
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast("请输入验证码");
            return false;
        } else {
            // 6~20位的数字、字母或下划线
            if (!Pattern.matches("^[0-9a-zA-Z_]{6,20}$", password)) {
                ToastUtil.showToast("请正确输入密码,6～20位数字、字符、英文字符");
                return false;
            } else if (!passwordConfirm.equals(password)) {
                ToastUtil.showToast("密码前后两次输入不一致");
                return false;
            } else if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showToast("请输入昵称");
                return false;
            } else {
                return true;
            }
        }
    }
    @Override
    public void showRegisterSuccess() {
        // The analytics event is recorded before the screen closes.
        MobclickAgent.onEvent(getApplicationContext(), "Register_Success");
        dismissLoadingDialog();
        ToastUtil.showToast("注册成功,您可以用账号密码登录");
        // Closing returns the user to the screen that opened registration.
        finish();
    }

    @Override
    public void showRegisterError(String msg) {
        // Each presenter callback below calls dismissLoadingDialog() before showing its toast.
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showSmsSent() {
        dismissLoadingDialog();
        ToastUtil.showToast("短信验证码发送成功");
        // Only this callback starts the countdown, so showRegisterError and showSmsError leave
        // tv_get_verfiy as it was.
        codeTimer.start();
    }

    @Override
    public void showSmsError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // The countdown holds the code label, so it ends with the screen.
        codeTimer.cancel();
        super.onDestroy();
    }
}
