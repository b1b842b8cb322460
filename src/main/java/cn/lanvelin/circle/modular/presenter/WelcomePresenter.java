/*
 * Requests a fresh token by auto-login with the stored user id, and records in PreferenceCache
 * when it asked and whether it succeeded. The timestamp is written before the request goes out. A
 * non-null reply stores the token and sets requestTokenSuccess to true; an error sets it to false
 * after the base error handling.
 */
package cn.lanvelin.circle.modular.presenter;

import android.util.Log;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.WelcomeContract;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.util.PreferenceCache;

import com.alibaba.fastjson.JSONObject;

/**
 * 获取Token
 *
 */
public class WelcomePresenter extends BasePresenter<WelcomeContract.View> implements WelcomeContract.Presenter {
    private static final String TAG = "WelcomePresenter";

    public WelcomePresenter(WelcomeContract.View view) {
        super(view);
    }

    @Override
    public void requestToken() {
        PreferenceCache.putLong("requestTokenTime", System.currentTimeMillis());
        JSONObject params = new JSONObject();
        params.put("userId", PreferenceCache.getString("user_id"));
        this.request(getApiService().autoLogin(params))
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        // A null reply only logs, so requestTokenSuccess keeps whatever value it held before.
        LoginEntity tokenEntity = (LoginEntity) t;
        if (tokenEntity != null) {
            PreferenceCache.putString("token", tokenEntity.getToken());
            PreferenceCache.putBoolean("requestTokenSuccess", true);
        } else {
            Log.e(TAG, "get userinfo error");
        }
    }

    @Override
    public void onError(String errorMessage, int requestCode) {
        super.onError(errorMessage, requestCode);
        PreferenceCache.putBoolean("requestTokenSuccess", false);
    }
}
