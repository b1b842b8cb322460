package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

/**
 * Pairs the view and presenter interfaces used to load the profile and upload and save a new
 * avatar.
 */
public class PersonInfoEditContract {

    public interface View extends BaseView {
        void onError(String msg);

        void onUserInfoLoaded(UserInfoEntity userInfoEntity);

        void onImageUploaded(UploadImageEntity uploadImageEntity);

        void onUploadError(String msg);

        void showAvatarUpdated();

        void onUpdateError(String msg);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void uploadAvatar(String path);

        void loadUserInfo();

        void updateAvatar(String path);
    }

}
