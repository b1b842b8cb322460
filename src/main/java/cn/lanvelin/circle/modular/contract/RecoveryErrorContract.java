package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to correct an encyclopedia entry: load it, pick a
 * category, upload images and submit the correction.
 */
public class RecoveryErrorContract {

    public interface ReleaseView extends BaseView {
        void showTopic(TopicEntity entity);

        void addImage(String imgUrl);

        void showUploadError(int position);

        ImageGridAdapter getImageAdapter();

        void showSubmitSuccess();

        void showCategories(List<ReleaseCategoryEntity> categories);
    }

    public interface ReleasePresenter extends Presenter<ReleaseView> {
        void loadTopic(long topicId);

        void loadCategories();

        void startUpload(List<String> paths);

        void submitTopic(long topicId, String classId, String topicTitle, String content);
    }

}
