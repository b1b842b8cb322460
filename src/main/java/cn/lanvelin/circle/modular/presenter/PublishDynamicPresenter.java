/*
 * Drives posting a dynamic. Images are uploaded one at a time, their relative paths are collected,
 * and publish then sends the text with those paths to addActivity. startUpload resets the index
 * and starts a chain in which each upload reply, success or failure, advances uploadIndex and
 * triggers the next upload, so only one upload is in flight at a time. uploadedPaths is read by
 * publish, so uploads should finish before publishing. createLabels returns a fixed local list
 * without any request.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ReleaseStateContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.LabelEntity;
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
 * 发布动态presenter
 */

public class PublishDynamicPresenter extends BasePresenter<ReleaseStateContract.ReleaseStateView> implements ReleaseStateContract.ReleaseStatePresenterApi {
    /**
     * onSuccess and onError tell replies apart only by these codes, so the two must differ.
     */
    public static final int REQUEST_PUBLISH = 273;
    public static final int REQUEST_UPLOAD = 275;
    private List<String> imagePaths;
    private int uploadIndex = 0;
    /**
     * Grows across every startUpload round and is never cleared, so a second round appends to the
     * paths from the first.
     */
    private List<String> uploadedPaths = new ArrayList<>();

    public PublishDynamicPresenter(ReleaseStateContract.ReleaseStateView view) {
        super(view);
    }

    //给标签集合赋值
    public List<LabelEntity> createLabels() {
        List<LabelEntity> labelEntities = new ArrayList<>();
        labelEntities.add(new LabelEntity("1", "电商"));
        labelEntities.add(new LabelEntity("2", "B2B"));
        labelEntities.add(new LabelEntity("3", "燃气行业"));
        labelEntities.add(new LabelEntity("4", "电器行业"));
        labelEntities.add(new LabelEntity("5", "管道"));
        labelEntities.add(new LabelEntity("6", "煤炭"));
        labelEntities.add(new LabelEntity("6", "煤炭"));
        return labelEntities;
    }

    @Override
    public void publish(String content) {
        JSONObject params = getParams();
        // An empty content only prompts; no dialog is shown and nothing is sent.
        if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            params.put("dynamicsContent", content);
            // Images that failed to upload added no path, so picList holds only the successful
            // ones, in upload order.
            params.put("picList", uploadedPaths);
            this.request(getApiService().addActivity(params)).setRequestCode(REQUEST_PUBLISH).setShowLoading(false).request(this);
        }
    }

    @Override
    public void startUpload(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.uploadIndex = 0;
        this.view.showLoadingDialog("上传图片中.....");
        uploadNext();
    }


    private void uploadNext() {
        // When the index passes the last image, or for an empty list, view.dismissLoadingDialog is called.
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
            // The upload reply is treated as a JSON string: absolutePath is used for display and
            // relativePath is kept for the publish request.
            JSONObject jsonObject = JSON.parseObject((String) t);
            String absolutePath = jsonObject.getString("absolutePath");//图片完整路径
            String relativePath = jsonObject.getString("relativePath"); //相对路径
            uploadedPaths.add(relativePath);
            view.addImage(absolutePath);
            // The index advances before uploadNext runs. With three images, replies at index 0, 1
            // and 2 lead to index 3, where uploadNext dismisses the dialog.
            uploadIndex += 1;
            uploadNext();
        } else if (requestCode == REQUEST_PUBLISH) {
            // The publish reply is cast to DynamicEntity, and its id goes to the view.
            DynamicEntity dynamicEntity = (DynamicEntity) t;
            view.onPublishSuccess(dynamicEntity.getDynamicsId());
        }
    }

    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == REQUEST_UPLOAD) {
            // The view gets the failed image's index before it is advanced, so it can mark that
            // picture; the chain then continues with the rest.
            view.onUploadError(uploadIndex);
            uploadIndex += 1;
            uploadNext();
        } else {
            view.showMessage(message);
        }
    }

}
