package cn.lanvelin.circle.modular.contract;

import cn.lanvelin.circle.basic.BaseView;
import cn.lanvelin.circle.basic.Presenter;

import java.util.List;

/**
 * Pairs the view and presenter interfaces used to load records of one type from a start time, and
 * to save a list of records.
 */
public class ProfileContract {

    public interface ProfileView extends BaseView {
        void addImage(String msg);

        void onUploadError(int count);

        void onPublishSuccess();
    }

    public interface ProfilePresenter extends Presenter<ProfileView> {
        void publish(String recordType, long startTime);

        void startUpload(List<String> recordList);
    }

}
