/*
 * Publishes an encyclopedia entry: it loads the category list, uploads the chosen images one at a
 * time, then submits the category, title, content and the uploaded images' relative paths. All
 * three requests answer through the shared onSuccess and onError callbacks, which tell them apart
 * by request code. Each upload reply, success or failure, advances uploadIndex and starts the next
 * file, so files go out strictly in order. uploadedPaths is only ever appended to, so it keeps the
 * successes of every batch.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ReleaseEncyclopediasContract;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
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
 * 发布百科
 */
public class PublishEncyclopediaPresenter extends BasePresenter<ReleaseEncyclopediasContract.ReleaseEncyclopediasView> implements ReleaseEncyclopediasContract.ReleaseEncyclopediasPresenterApi {
    /**
     * These codes only need to differ from each other, so each shared callback can route a reply
     * to its own request.
     */
    private static final int REQUEST_PUBLISH = 273;
    private static final int REQUEST_CATEGORY = 274;
    private static final int REQUEST_UPLOAD = 275;
    /**
     * Position in imagePaths of the file in flight, which is also the position reported to the
     * view when that upload fails.
     */
    private int uploadIndex = 0;
    private List<String> imagePaths;
    private List<String> uploadedPaths = new ArrayList<>();

    public PublishEncyclopediaPresenter(ReleaseEncyclopediasContract.ReleaseEncyclopediasView view) {
        super(view);
    }

    @Override
    public void requestCategoryList() {
        view.showLoadingDialog("加载数据中...");
        this.request(getApiService().getKnowledgeCategories(getParams())).setRequestCode(REQUEST_CATEGORY).setShowLoading(false).request(this);
    }

    @Override
    public void release(String categoryId, String title, String content) {
        JSONObject params = getParams();
        // Checks run category, then title, then content. Only the first missing field is reported
        // and nothing is sent.
        if (StringUtil.isEmpty(categoryId)) {
            view.showMessage("请选择类型");
        } else if (StringUtil.isEmpty(title)) {
            view.showMessage("请输入标题");
        } else if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            params.put("categoryId", categoryId);
            params.put("content", content);
            params.put("title", title);
            // Relative paths of successful uploads only.
            params.put("topicFileList", uploadedPaths);
            this.request(getApiService().addKnowledgeEntry(params)).setRequestCode(REQUEST_PUBLISH).setShowLoading(false).request(this);
        }
    }

    @Override
    public void uploadImages(List<String> imagePaths) {
        // A new batch starts again from its first item; earlier relative paths stay in
        // uploadedPaths.
        this.imagePaths = imagePaths;
        this.uploadIndex = 0;
        this.view.showLoadingDialog("上传图片中.....");
        uploadNext();
    }

    // 逐张上传图片，全部上传完后通知界面
    private void uploadNext() {
        // After the last image view.dismissLoadingDialog closes the loading dialog.
        if (imagePaths.size() > uploadIndex) {
            File file = new File(imagePaths.get(uploadIndex));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            // setShowErrorMessage(false) keeps the loading dialog open between uploads.
            this.request(getApiService().uploadImage(image)).setRequestCode(REQUEST_UPLOAD).setShowErrorMessage(false).setShowLoading(false).request(this);
        } else {
            view.dismissLoadingDialog();
        }
    }

    @Override
    public <T> void onSuccess(T t, int requestCode, String message) {
        if (requestCode == REQUEST_UPLOAD) {
            // The upload reply arrives as a JSON string: the absolute path is shown in the view,
            // and the relative path is kept for publishing.
            JSONObject jsonObject = JSON.parseObject((String) t);
            String absolutePath = jsonObject.getString("absolutePath");//图片完整路径
            String relativePath = jsonObject.getString("relativePath"); //相对路径
            uploadedPaths.add(relativePath);
            view.addImage(absolutePath);
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_PUBLISH) {
            TopicEntity topicEntity = (TopicEntity) t;
            view.onReleaseSuccess(topicEntity.getTopicId());
        } else if (requestCode == REQUEST_CATEGORY) {
            view.showCategoryList((List<ReleaseCategoryEntity>) t);
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == REQUEST_UPLOAD) {
            // A failed image is reported by position and skipped, adding nothing to uploadedPaths,
            // so one bad file doesn't stop the rest of the batch.
            view.onUploadError(uploadIndex);
            uploadIndex += 1;
            uploadNext();
        } else {
            // Category and publish failures only show the returned message.
            view.showMessage(message);
        }
    }
}
