/*
 * Backs the topic editor: it loads an existing topic and the category list, uploads picked images
 * and submits the topic. Uploads run as a chain. Each reply, success or failure, advances
 * uploadIndex and calls uploadNextImage, which closes the dialog once it passes the end.
 * Submission takes its image list from the view's ImageGridAdapter, not from the upload replies.
 * onError handles upload failures on their own and shows the message for every other code.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.contract.RecoveryErrorContract;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TopicPresenter extends BasePresenter<RecoveryErrorContract.ReleaseView> implements RecoveryErrorContract.ReleasePresenter {

    /**
     * imagePaths and uploadIndex are shared by startUpload, uploadNextImage and both callbacks.
     * uploadIndex names the file whose reply is awaited.
     */
    private List<String> imagePaths;
    private int uploadIndex = 0;
    private static final int TYPE_LOAD_TOPIC = 0x11;//加载话题信息
    private static final int TYPE_LOAD_CATEGORIES = 0x12;
    private static final int TYPE_UPLOAD_IMAGE = 0x13;//上传图片
    private static final int TYPE_SUBMIT_TOPIC = 0x14;//发布话题

    public TopicPresenter(RecoveryErrorContract.ReleaseView view) {
        super(view);
    }

    @Override
    public void loadTopic(long topicId) {
        JSONObject params = getParams();
        params.put("topicId", topicId);
        // Loading a topic uses the request's own loading indicator, while loadCategories opens a
        // dialog itself.
        request(getApiService().getKnowledgeDetail(params))
                .setRequestCode(TYPE_LOAD_TOPIC)
                .setShowLoading(true)
                .request(this);
    }

    @Override
    public void loadCategories() {
        view.showLoadingDialog("加载数据中...");
        request(getApiService().getKnowledgeCategories(getParams()))
                .setRequestCode(TYPE_LOAD_CATEGORIES)
                .setShowErrorMessage(true)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * paths must be non-null. Starting a batch resets uploadIndex to 0, and an empty list goes
     * straight to view.dismissLoadingDialog.
     */
    @Override
    public void startUpload(List<String> paths) {
        imagePaths = paths;
        uploadIndex = 0;
        view.showLoadingDialog("上传图片中.....");
        uploadNextImage();
    }

    @Override
    public void submitTopic(long topicId, String classId, String topicTitle, String content) {
        JSONObject params = getParams();
        // Checks run in the order category, title, content, and stop at the first empty one with a
        // single message. For example, a filled title and content with no category shows only the
        // category message and sends nothing.
        if (StringUtil.isEmpty(classId)) {
            view.showMessage("请选择类型");
        } else if (StringUtil.isEmpty(topicTitle)) {
            view.showMessage("请输入标题");
        } else if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入内容");
        } else {
            params.put("categoryId", classId);
            params.put("content", content);
            params.put("title", topicTitle);
            params.put("topicId", topicId);
            // The list comes from the adapter and is null when the view has no adapter.
            params.put("topicFileList", getImagePaths());
            request(getApiService().addNewKnowledge(params))
                    .setRequestCode(TYPE_SUBMIT_TOPIC)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    private void uploadNextImage() {
        // Stops once uploadIndex reaches the list size. For example, 3 paths upload indexes 0, 1
        // and 2, then view.dismissLoadingDialog is called.
        if (imagePaths.size() > uploadIndex) {
            File file = new File(imagePaths.get(uploadIndex));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            request(getApiService().uploadImage(part))
                    .setRequestCode(TYPE_UPLOAD_IMAGE)
                    .setShowErrorMessage(false)
                    .setShowLoading(false)
                    .request(this);
        } else {
            view.dismissLoadingDialog();
        }
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_LOAD_TOPIC:
                view.showTopic((TopicEntity) data);
                break;
            case TYPE_LOAD_CATEGORIES:
                view.showCategories((List) data);
                break;
            case TYPE_UPLOAD_IMAGE:
                // Upload replies are raw JSON text, and only absolutePath is read from them.
                JSONObject obj = JSON.parseObject((String) data);
                String absolutePath = obj.getString("absolutePath");
                view.addImage(absolutePath);
                // Advancing before the next call keeps the chain moving. With 2 paths, the replies
                // for indexes 0 and 1 lead to a third uploadNextImage call that closes the dialog.
                uploadIndex++;
                uploadNextImage();
                break;
            case TYPE_SUBMIT_TOPIC:
                view.showSubmitSuccess();
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        if (requestCode == TYPE_UPLOAD_IMAGE) {
            // The failed file's index is reported and the chain continues with the next file, so
            // one bad file does not stop the batch.
            view.showUploadError(uploadIndex);
            uploadIndex++;
            uploadNextImage();
        } else {
            view.showMessage(errorMsg);
        }
    }

    public List<String> getImagePaths() {
        ImageGridAdapter adapter = view.getImageAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter.getImageList();
    }
}
