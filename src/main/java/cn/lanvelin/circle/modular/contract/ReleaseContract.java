package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.LabelEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to publish a typed supply and demand topic with a
 * title, content, labels and uploaded images.
 */
public class ReleaseContract {

    public interface ReleaseView extends BaseView {
        void addImage(String path);

        void onImageUploadError(int position);

        void onReleaseSuccess(long topicId);

        void showLabels(List<LabelEntity> labels);

        void hideLabels();
    }

    public interface ReleasePresenter extends Presenter<ReleaseView> {
        void publish(String topicType, String title, String content, List<LabelEntity> labelEntities);

        void startUpload(List<String> imagePaths);

        void loadLabels();
    }

}
