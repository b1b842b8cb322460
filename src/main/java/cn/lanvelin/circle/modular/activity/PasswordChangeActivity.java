/*
 * Screen for changing the account password. The title bar's right-hand submit text triggers
 * onTitleRightClick, which reads the three fields and validates them in turn, showing a toast for
 * the first problem. Only when all checks pass does it show a loading dialog and hand the old and
 * new passwords to the presenter. The presenter reports back through onPasswordChanged or
 * onChangeFailed.
 */
package cn.lanvelin.circle.modular.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.AccountContract;
import cn.lanvelin.circle.modular.presenter.ChangePasswordPresenter;
import cn.lanvelin.circle.util.ToastUtil;

import java.util.regex.Pattern;

public class PasswordChangeActivity extends BaseMvpActivity implements AccountContract.View {

    @BindView(R.id.edit_old_pwd)
    EditText edit_old_pwd;

    @BindView(R.id.edit_new_pwd)
    EditText edit_new_pwd;

    @BindView(R.id.edit_new_pwd_confirm)
    EditText edit_new_pwd_confirm;

    /**
     * Copies of the field text taken at submit time; they are overwritten on each press.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_change;
    }

    protected AccountContract.Presenter newPresenter() {
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("修改密码");
        setTitleRightText("提交");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onTitleRightClick(View view) {
        oldPwd = edit_old_pwd.getText().toString();
        newPwd = edit_new_pwd.getText().toString();
        confirmPwd = edit_new_pwd_confirm.getText().toString();

        // Each password must be 6 to 20 ASCII letters, digits or underscores: "abc12" (5
        // characters) fails, "abc_1234" passes, and an empty field fails.
        if (!Pattern.matches("^[0-9a-zA-Z_]{6,20}$", oldPwd)) {
            ToastUtil.showToast("请正确输入原密码");
        } else if (!Pattern.matches("^[0-9a-zA-Z_]{6,20}$", newPwd)) {
            ToastUtil.showToast("请正确输入新密码");
        } else if (!Pattern.matches("^[0-9a-zA-Z_]{6,20}$", confirmPwd)) {
            ToastUtil.showToast("请再次正确输入新密码");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showToast("新密码两次输入不一致");

        } else {
            // On success, onPasswordChanged shows the result and finishes. onChangeFailed only shows
            // the error and leaves the fields for another try.
            showLoadingDialog("加载中");
            ((AccountContract.Presenter) presenter).changePassword(oldPwd, newPwd);

        }
    }

    @Override
    public void onPasswordChanged() {
        ToastUtil.showToast("修改成功");
        finish();
    }

    @Override
    public void onChangeFailed(String errorMsg) {
        ToastUtil.showToast("修改失败：" + errorMsg);
    }


}
