package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.modular.entity.FeedbackCatoryEntity;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to load the feedback types, upload images and
 * submit a feedback.
 */
public class FeedbackContract {

    public interface View extends BaseView {
        void onUploadSuccess(UploadImageEntity entity);

        void showUploadError(String msg);

        void onFeedbackSubmitted();

        void onSubmitError(String msg);

        void showCategories(List<FeedbackCatoryEntity> list);

        void showLoadError(String msg);
    }

    public interface Presenter extends cn.lanvelin.circle.basic.Presenter<View> {
        void uploadImage(String localPath);

        void submitFeedback(String problemDesc, String problemType, List<String> filePath);

        void loadFeedbackTypes();
    }

}
