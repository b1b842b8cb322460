/*
 * Declares the personal authentication screen's interfaces; the base Presenter needs its full
 * package because the nested interface shares its name. Certificate images are uploaded one path
 * at a time, each reported back as an UploadImageEntity, and the submit takes the form fields with
 * the whole list of certificate paths.
 */
package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserAuthInfoEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to load, check and submit the personal
 * authentication with its certificate images.
 */
public class PersonInfoAuthContract {

    public interface View extends BaseView {
        void onAuthInfoLoaded(UserAuthInfoEntity userAuthInfoEntity);

        void onSubmitSuccess(String msg);

        void onError(String msg);

        void onImageUploaded(UploadImageEntity uploadImageEntity);

        void onUploadError(String msg);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void uploadCertImage(String path);

        void loadAuthInfo();

        void submitAuthInfo(String name, String sex, String phone, String company, String department, String position, List<String> allCertPicPaths);

        /**
         * Takes the same arguments as submitAuthInfo and returns a boolean, so the same input can
         * be checked before it is submitted.
         */
        boolean validateAuthInput(String name, String sex, String phone, String company, String department, String position, List<String> allCertPicPaths);
    }

}
