package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.LabelEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to publish a news item with a title, content,
 * labels and uploaded images.
 */
public class ReleaseInformationContract {

    public interface ReleaseInformationView extends BaseView {
        void addImage(String filePath);

        void onUploadError(int position);

        void onPublishSuccess(long resourceId);

        void showLabels(List<LabelEntity> labels);

        void hideLabels();
    }

    public interface ReleaseInformationPresenterApi extends Presenter<ReleaseInformationView> {
        void publish(String title, String content, List<LabelEntity> labelEntities);

        void startUpload(List<String> imagePaths);

        void loadLabels();
    }

}
