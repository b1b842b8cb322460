package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to publish a state with content and uploaded
 * images.
 */
public class ReleaseStateContract {

    public interface ReleaseStateView extends BaseView {
        void addImage(String filePath);

        void onUploadError(int position);

        void onPublishSuccess(long id);
    }

    public interface ReleaseStatePresenterApi extends Presenter<ReleaseStateView> {
        void publish(String content);

        void startUpload(List<String> imagePaths);
    }

}
