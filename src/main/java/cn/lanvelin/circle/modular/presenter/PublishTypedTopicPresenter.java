/*
 * Publishes a typed topic through addSupply, carrying title, content, labels and uploaded images,
 * and loads labels with type "4". Uploads run as a chain. startUpload resets the index, and each
 * upload reply advances it whether or not the upload worked. uploadNext then either sends the next
 * file or dismisses the loading dialog. Relative paths of successful uploads build up in
 * uploadedPaths and are sent as topicFileList.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ReleaseContract;
import cn.lanvelin.circle.modular.entity.LabelEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishTypedTopicPresenter extends BasePresenter<ReleaseContract.ReleaseView> implements ReleaseContract.ReleasePresenter {
    /**
     * These codes are private here, unlike in the other publish presenters, but they keep the same
     * values, 273 to 275.
     */
    private static final int REQUEST_PUBLISH = 273;
    private static final int REQUEST_LABELS = 274;
    private int uploadIndex = 0;
    private List<String> imagePaths;
    /**
     * Accumulates across upload rounds and is never reset, so it holds every successful upload
     * since this presenter was created.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private static final int REQUEST_UPLOAD = 275;

    public PublishTypedTopicPresenter(ReleaseContract.ReleaseView view) {
        super(view);
    }

    @Override
    public void publish(String topicType, String title, String content, List<LabelEntity> labelEntities) {
        JSONObject params = getParams();
        // Checks run in the order type, title, content. The first blank one yields a prompt, and
        // nothing is sent.
        if (StringUtil.isEmpty(topicType)) {
            view.showMessage("请选择类型");
        } else if (StringUtil.isEmpty(title)) {
            view.showMessage("请输入标题");
        } else if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            // topicType is passed through as the caller's string, with no check beyond being
            // non-empty.
            params.put("topicType", topicType);
            params.put("content", content);
            params.put("cover", "");
            params.put("labelList", labelEntities);
            params.put("title", title);
            params.put("topicFileList", uploadedPaths);
            this.request(getApiService().addSupply(params)).setRequestCode(REQUEST_PUBLISH).setShowLoading(false).request(this);
        }
    }

    @Override
    public void startUpload(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.uploadIndex = 0;
        this.view.showLoadingDialog("上传图片中.....");
        uploadNext();
    }

    @Override
    public void loadLabels() {
        JSONObject params = getParams();
        params.put("type", "4");
        this.request(getApiService().getLabelList(params)).setRequestCode(REQUEST_LABELS).setShowLoading(false).request(this);

    }


    // 逐张上传图片，全部上传完后通知界面
    private void uploadNext() {
        // After the last image, or immediately for an empty list, view.dismissLoadingDialog is called.
        if (imagePaths.size() > uploadIndex) {
            // Each path becomes a multipart part named "file" that carries the file's own name.
            File file = new File(imagePaths.get(uploadIndex));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            // setShowErrorMessage(false) keeps the loading dialog open between uploads; the reply
            // string is parsed in onSuccess.
            this.request(getApiService().uploadImage(image)).setRequestCode(REQUEST_UPLOAD).setShowErrorMessage(false).setShowLoading(false).request(this);
        } else {
            view.dismissLoadingDialog();
        }
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        if (requestCode == REQUEST_UPLOAD) {
            // The upload reply must be a JSON string: absolutePath is shown in the view and
            // relativePath is kept for publishing.
            JSONObject jsonObject = JSON.parseObject((String) t);
            String absolutePath = jsonObject.getString("absolutePath");//图片完整路径
            String relativePath = jsonObject.getString("relativePath"); //相对路径
            uploadedPaths.add(relativePath);
            view.addImage(absolutePath);
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_PUBLISH) {
            TopicEntity topicEntity = (TopicEntity) t;
            // Success is reported through onReleaseSuccess, with the id from the TopicEntity
            // reply.
            view.onReleaseSuccess(topicEntity.getTopicId());
        } else if (requestCode == REQUEST_LABELS) {
            view.showLabels((List<LabelEntity>) t);
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == REQUEST_UPLOAD) {
            // Reports the failing index, then moves on. With images at 0 and 1 and a failure at 0,
            // the view is told 0 and the upload of 1 begins.
            view.onImageUploadError(uploadIndex);
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_LABELS) {
            view.hideLabels();
        }
        // Upload failures were already reported via onImageUploadError, so only other request errors
        // show a message.
        if (requestCode != REQUEST_UPLOAD) {
            view.showMessage(message);
        }
    }
}
