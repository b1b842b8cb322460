package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to publish an answer with content and uploaded
 * images.
 */
public class ProfileContract {

    public interface ProfileView extends BaseView {
        void addImage(String filePath);

        void onUploadError(int position);

        void onPublishSuccess();
    }

    public interface ProfilePresenter extends Presenter<ProfileView> {
        void publish(String content, long resourceId);

        void startUpload(List<String> imagePaths);
    }

}
