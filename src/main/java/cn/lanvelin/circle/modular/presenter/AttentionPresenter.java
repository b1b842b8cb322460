/*
 * Handles a profile page's user lookup and follow toggle. Both public methods build a JSON
 * parameter object, send it through the inherited request builder with loading off, and tag it
 * with a request code. The base class later passes that code to onSuccess or onError, whose
 * switches route the result to the matching view callback.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.PersonMainPageContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

import com.alibaba.fastjson.JSONObject;

public class AttentionPresenter extends BasePresenter<PersonMainPageContract.View> implements PersonMainPageContract.Presenter {

    public static final int TYPE_LOAD_USER_INFO = 1;
    public static final int TYPE_SET_ATTENTION = 2;

    public AttentionPresenter(PersonMainPageContract.View view) {
        super(view);
    }

    @Override
    public void loadUserInfo(String userId) {
        JSONObject params = new JSONObject();
        // A null userId fetches the signed-in user with empty parameters. Any other value, even an
        // empty string, requests that user's profile, and both replies share one code.
        if (userId == null) {
            //加载自己信息
            request(getApiService().getCurrentUser(params))
                    .setShowLoading(false)
                    .setRequestCode(TYPE_LOAD_USER_INFO)
                    .request(this);
        } else {
            //加载其他用户信息
            params.put("userId", userId);
            request(getApiService().getUserProfile(params))
                    .setShowLoading(false)
                    .setRequestCode(TYPE_LOAD_USER_INFO)
                    .request(this);
        }
    }

    @Override
    public void setAttention(String userId, boolean isAttention) {
        JSONObject params = new JSONObject();
        params.put("attentionObjectId", userId);
        // isAttent carries the wanted state, true to follow and false to stop, so one endpoint
        // serves both.
        params.put("isAttent", isAttention);

        request(getApiService().attentUser(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_SET_ATTENTION)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_LOAD_USER_INFO:
                // The cast relies on the load reply arriving as a UserInfoEntity. The follow
                // reply's data is never read.
                view.showUserInfo((UserInfoEntity) data);
                break;
            case TYPE_SET_ATTENTION:
                view.showAttentionSet();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_LOAD_USER_INFO:
                view.showLoadError(errorMsg);
                break;
            case TYPE_SET_ATTENTION:
                view.showAttentionError(errorMsg);
                break;
        }
    }
}
