/*
 * Sends the old and new password to the API service as a JSON object and reports the outcome to
 * the view: success through onPasswordChanged, failure through onChangeFailed with the error text.
 * Both callbacks act only when the reply carries REQUEST_CHANGE_PASSWORD.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.AccountContract;

import com.alibaba.fastjson.JSONObject;

/**
 * 更改用户密码
 *
 */
public class ChangePasswordPresenter extends BasePresenter<AccountContract.View> implements AccountContract.Presenter {
    public static final int REQUEST_CHANGE_PASSWORD = 0x01;

    public ChangePasswordPresenter(AccountContract.View view) {
        super(view);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // A fresh JSONObject holds just the two password keys, while the other presenters here
        // start from getParams.
        JSONObject params = new JSONObject();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        this.request(getApiService().changePassword(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_CHANGE_PASSWORD)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        // Success is signalled only through onPasswordChanged. No other request codes are issued
        // by this presenter.
        switch (requestCode) {
            case REQUEST_CHANGE_PASSWORD:
                view.onPasswordChanged();
                break;
        }
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        // An error with any other request code is dropped, so the view gets no callback for it.
        switch (requestCode) {
            case REQUEST_CHANGE_PASSWORD:
                view.onChangeFailed(errorMessage);
                break;
        }
    }
}
