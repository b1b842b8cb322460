/*
 * Saves a changed nickname. updateNickName sends the entity's nickName and userId to modifyUser
 * with loading off, and the private code routes the reply to showNickNameSaved or onEditFailed.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.PersonInfoEditSubContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

import com.alibaba.fastjson.JSONObject;

public class NickNamePresenter extends BasePresenter<PersonInfoEditSubContract.View> implements PersonInfoEditSubContract.Presenter {

    private final int TYPE_UPDATE_NICKNAME = 1;

    public NickNamePresenter(PersonInfoEditSubContract.View view) {
        super(view);
    }

    @Override
    public void updateNickName(UserInfoEntity entity) {
        JSONObject params = new JSONObject();
        // entity must be non-null. Only its nickName and userId are sent; the other fields stay
        // out of the request.
        params.put("nickName", entity.getNickName());
        params.put("userId", entity.getUserId());
        request(getApiService().modifyUser(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_UPDATE_NICKNAME)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_UPDATE_NICKNAME:
                view.showNickNameSaved();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_UPDATE_NICKNAME:
                // The error message is dropped, so the view learns only that the edit failed.
                view.onEditFailed();
                break;
        }
    }
}
