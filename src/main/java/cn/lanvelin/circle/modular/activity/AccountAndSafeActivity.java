/*
 * Account and security screen that shows the current user's display name and opens password change
 * when the row is tapped. Which name is shown, and whether the password may be changed, both
 * depend on values read from PreferenceCache. The presenter is a ChangePasswordPresenter created
 * through newPresenter.
 */
package cn.lanvelin.circle.modular.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.AccountContract;
import cn.lanvelin.circle.modular.presenter.ChangePasswordPresenter;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;

/**
 * 账户与安全
 */
public class AccountAndSafeActivity extends BaseMvpActivity implements AccountContract.View {

    /**
     * The generated AccountAndSafeActivity_ViewBinding assigns these fields directly, so they must
     * not be private.
     */
    @BindView(R.id.rly_password_change)
    RelativeLayout rly_password_change;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    /**
     * Protected so that a subclass can return a different AccountContract.Presenter;
     * createPresenter only forwards to it.
     */
    protected AccountContract.Presenter newPresenter(){
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("账户与安全");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        // Only a user_auth_status of exactly 1 shows the stored user_name. Any other value, such
        // as 0, falls back to user_nick_name.
        if (PreferenceCache.getInt("user_auth_status") == 1){
            tv_user_name.setText(PreferenceCache.getString("user_name"));
        }else {
            tv_user_name.setText(PreferenceCache.getString("user_nick_name"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick(R.id.rly_password_change)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rly_password_change://密码修改
                // A user_type of 3 marks a third-party-platform login, which gets a toast instead
                // of the password screen. Every other type opens PasswordChangeActivity.
                if (PreferenceCache.getInt("user_type") == 3){
                    ToastUtil.showToast("第三方平台登录的用户，无法修改密码");
                }else {
                    launchActivity(PasswordChangeActivity.class);
                }
                break;
        }
    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onChangeFailed(String msg) {

    }
}
