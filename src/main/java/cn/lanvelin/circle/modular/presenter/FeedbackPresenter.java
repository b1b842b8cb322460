/*
 * Drives a feedback form: uploading one image per call, loading the list of feedback types, and
 * submitting the feedback text with picture paths. Each call tags its request with its own code.
 * onSuccess and onError pass each reply to the matching view callback by that code and ignore any
 * other code.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.FeedbackContract;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> implements FeedbackContract.Presenter {
    /**
     * Request codes that route replies in onSuccess and onError; each action has its own value.
     */
    private final int REQUEST_UPLOAD = 1;
    private final int REQUEST_TYPES = 2;
    private final int REQUEST_FEEDBACK = 3;

    public FeedbackPresenter(FeedbackContract.View view) {
        super(view);
    }

    @Override
    public void uploadImage(String localPath) {
        // The file goes out as a single multipart part under the form field file, with the file's
        // own name as the filename.
        File imageFile = new File(localPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
        request(getApiService().uploadImage(body))
                .setRequestCode(REQUEST_UPLOAD)
                .request(this);
    }

    @Override
    public void submitFeedback(String problemDesc, String problemType, List<String> filePath) {
        // Builds the body from a new JSONObject rather than getParams(). picList carries the given
        // list of paths as one array field.
        JSONObject params = new JSONObject();
        params.put("problemDesc", problemDesc);
        params.put("problemType", problemType);
        params.put("picList", filePath);
        request(getApiService().addFeedback(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_FEEDBACK)
                .request(this);
    }

    @Override
    public void loadFeedbackTypes() {
        JSONObject params = new JSONObject();
        request(getApiService().getFeedbackTypes(params))
                .setShowLoading(false)
                .setRequestCode(REQUEST_TYPES)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        switch (requestCode) {
            case REQUEST_UPLOAD:
                // The upload reply arrives as a raw string and is parsed here into
                // UploadImageEntity. A result that is not a String would fail the cast.
                UploadImageEntity uploadResultEntity = JSON.parseObject((String) result, UploadImageEntity.class);
                view.onUploadSuccess(uploadResultEntity);
                break;
            case REQUEST_TYPES:
                // The types reply is passed on as an untyped list, without checking its element
                // type.
                view.showCategories((List) result);
                break;
            case REQUEST_FEEDBACK:
                view.onFeedbackSubmitted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        switch (requestCode) {
            case REQUEST_UPLOAD:
                view.showUploadError(error);
                break;
            case REQUEST_TYPES:
                view.showLoadError(error);
                break;
            case REQUEST_FEEDBACK:
                view.onSubmitError(error);
                break;
            default:
                break;
        }
    }

}
