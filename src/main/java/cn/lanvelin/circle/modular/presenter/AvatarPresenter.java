/*
 * Supports the avatar part of the personal-info edit screen. uploadAvatar sends the picked image
 * as a multipart file, and the view receives the parsed result through onImageUploaded.
 * updateAvatar saves a path on the user record through modifyUser, and loadUserInfo fetches the
 * profile for the cached user id. Upload and update are separate calls, so the user's avatar
 * changes only after updateAvatar runs.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.PersonInfoEditContract;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.util.PreferenceCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarPresenter extends BasePresenter<PersonInfoEditContract.View> implements PersonInfoEditContract.Presenter {

    /**
     * The three codes must stay distinct because both callbacks switch on them. Only this one is
     * private.
     */
    private final int TYPE_UPLOAD_AVATAR = 1;
    public static final int TYPE_LOAD_USER_INFO = 2;
    public static final int TYPE_UPDATE_AVATAR = 3;

    public AvatarPresenter(PersonInfoEditContract.View view) {
        super(view);
    }

    @Override
    public void uploadAvatar(String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named file. The reply comes back as JSON text, which onSuccess parses into
        // UploadImageEntity.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        request(getApiService().uploadImage(part))
                .setRequestCode(TYPE_UPLOAD_AVATAR)
                .request(this);
    }

    @Override
    public void loadUserInfo() {
        JSONObject params = new JSONObject();
        // The id is read from the preference cache under user_id when the call is made, so it
        // reflects whatever was last stored.
        params.put("userId", PreferenceCache.getString("user_id"));
        // loadUserInfo is tagged TYPE_LOAD_USER_INFO, so its reply goes to onUserInfoLoaded or
        // onError.
        request(getApiService().getUserProfile(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_LOAD_USER_INFO)
                .request(this);
    }

    @Override
    public void updateAvatar(String path) {
        JSONObject params = new JSONObject();
        // Only userAvatar is sent, with the caller's path string as given. No user id is added,
        // unlike the nickname update.
        params.put("userAvatar", path);
        // updateAvatar is tagged TYPE_UPDATE_AVATAR, so its reply goes to showAvatarUpdated or
        // onUpdateError.
        request(getApiService().modifyUser(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_UPDATE_AVATAR)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_UPLOAD_AVATAR:
                // Only the upload reply is parsed from a string. The profile reply is cast
                // directly.
                UploadImageEntity entity = JSON.parseObject((String) data,UploadImageEntity.class);
                view.onImageUploaded(entity);
                break;
            case TYPE_LOAD_USER_INFO:
                view.onUserInfoLoaded((UserInfoEntity) data);
                break;
            case TYPE_UPDATE_AVATAR:
                view.showAvatarUpdated();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_UPLOAD_AVATAR:
                view.onUploadError(errorMsg);
                break;
            case TYPE_LOAD_USER_INFO:
                view.onError(errorMsg);
                break;
            case TYPE_UPDATE_AVATAR:
                view.onUpdateError(errorMsg);
                break;
        }
    }
}
