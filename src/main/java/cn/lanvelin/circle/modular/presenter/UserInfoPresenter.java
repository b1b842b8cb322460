/*
 * Fetches the signed-in user's details for MyContract's view. loadUserInfo sends the cached
 * user_id to getCurrentUser with loading off. The reply, tagged TYPE_USER_INFO, reaches
 * onUserInfoSuccess as a UserInfoEntity, or onUserInfoFail with the message.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.MyContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.util.PreferenceCache;

import com.alibaba.fastjson.JSONObject;

public class UserInfoPresenter extends BasePresenter<MyContract.View> implements MyContract.Presenter {

    public static final int TYPE_USER_INFO = 1;

    public UserInfoPresenter(MyContract.View view) {
        super(view);
    }

    @Override
    public void loadUserInfo() {
        JSONObject params = new JSONObject();
        // AttentionPresenter calls getCurrentUser with empty parameters, while this call adds the
        // cached user_id.
        params.put("userId", PreferenceCache.getString("user_id"));
        request(getApiService().getCurrentUser(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_USER_INFO)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_USER_INFO:
                view.onUserInfoSuccess((UserInfoEntity) data);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_USER_INFO:
                view.onUserInfoFail(errorMsg);
                break;
        }
    }
}
