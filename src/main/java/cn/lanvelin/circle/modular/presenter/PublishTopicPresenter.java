/*
 * Publishes a topic through addNews, built from title, content, chosen labels and previously
 * uploaded images, and fetches selectable labels with type "1". Images are sent in sequence.
 * startUpload sets the list and sets the index to 0. Every upload reply, success or failure, bumps
 * the index and calls uploadNext, which dismisses the loading dialog once the list is exhausted.
 * Successful uploads leave their relative paths in uploadedPaths, which publish sends as
 * topicFileList, so uploads should complete before publishing.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ReleaseInformationContract;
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

/**
 * 发布话题
 */

public class PublishTopicPresenter extends BasePresenter<ReleaseInformationContract.ReleaseInformationView> implements ReleaseInformationContract.ReleaseInformationPresenterApi {
    /**
     * Reply routing depends only on these three codes, so they must differ from one another.
     */
    public static final int REQUEST_PUBLISH = 273;
    public static final int REQUEST_LABELS = 274;
    public static final int REQUEST_UPLOAD = 275;
    private int uploadIndex = 0;
    /**
     * Never cleared, so paths from earlier upload rounds stay and are sent with later publishes.
     */
    private List<String> uploadedPaths = new ArrayList<>();
    private List<String> imagePaths;

    public PublishTopicPresenter(ReleaseInformationContract.ReleaseInformationView view) {
        super(view);
    }

    @Override
    public void publish(String title, String content, List<LabelEntity> labelEntities) {
        JSONObject params = getParams();
        // Title is checked before content. The first empty field produces a prompt and returns
        // without a request or loading dialog.
        if (StringUtil.isEmpty(title)) {
            view.showMessage("请输入标题");
        } else if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入内容");
        } else {
            view.showLoadingDialog("提交数据中.....");
            params.put("content", content);
            params.put("cover", "");
            params.put("labelList", labelEntities);
            params.put("title", title);
            // Only images whose upload succeeded have paths here; the chain skipped failed ones.
            params.put("topicFileList", uploadedPaths);
            this.request(getApiService().addNews(params)).setRequestCode(REQUEST_PUBLISH).setShowLoading(false).request(this);
        }
    }

    @Override
    public void startUpload(List<String> imagePaths) {
        // Must be set before uploadNext runs, because uploadNext reads imagePaths by index.
        this.imagePaths = imagePaths;
        this.uploadIndex = 0;
        this.view.showLoadingDialog("上传图片中.....");
        uploadNext();
    }

    @Override
    public void loadLabels() {
        JSONObject params = getParams();
        params.put("type", "1");
        this.request(getApiService().getLabelList(params)).setRequestCode(REQUEST_LABELS).setShowLoading(false).request(this);
    }


    // 逐张上传图片，全部上传完后通知界面
    private void uploadNext() {
        // Once the index passes the last image, view.dismissLoadingDialog is called. An empty list reaches it
        // straight away.
        if (imagePaths.size() > uploadIndex) {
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
            JSONObject jsonObject = JSON.parseObject((String) t);
            String absolutePath = jsonObject.getString("absolutePath");//图片完整路径
            String relativePath = jsonObject.getString("relativePath"); //相对路径
            uploadedPaths.add(relativePath);
            view.addImage(absolutePath);
            // The index is incremented after the path is stored, which keeps uploadedPaths in the
            // same order as imagePaths, minus any failures. With two images the index goes 0, 1, 2
            // and the chain stops at 2.
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_PUBLISH) {

            // The publish reply is read as a TopicEntity, and its id goes to onPublishSuccess.
            TopicEntity topicEntity = (TopicEntity) t;
            view.onPublishSuccess(topicEntity.getTopicId());

        } else if (requestCode == REQUEST_LABELS) {

            view.showLabels((List<LabelEntity>) t);

        }
    }

    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == REQUEST_UPLOAD) {
            view.onUploadError(uploadIndex);
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_LABELS) {
            // A failed label load hides the label section, and the message is still shown by the
            // check below.
            view.hideLabels();
        }

        // Upload failures are already reported through onUploadError, so only other request
        // errors show a message.
        if (requestCode != REQUEST_UPLOAD) {
            view.showMessage(message);
        }
    }
}
