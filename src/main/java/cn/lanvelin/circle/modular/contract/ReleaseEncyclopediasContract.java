package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to publish an encyclopedia entry in a category
 * chosen from the server's list, with uploaded images.
 */
public class ReleaseEncyclopediasContract {

    public interface ReleaseEncyclopediasView extends BaseView {
        void addImage(String filePath);

        void onUploadError(int position);

        void onReleaseSuccess(long resourceId);

        void showCategoryList(List<ReleaseCategoryEntity> categoryEntityList);
    }

    public interface ReleaseEncyclopediasPresenterApi extends Presenter<ReleaseEncyclopediasView> {
        void requestCategoryList();

        void release(String categoryId, String title, String content);

        void uploadImages(List<String> imagePaths);
    }

}
