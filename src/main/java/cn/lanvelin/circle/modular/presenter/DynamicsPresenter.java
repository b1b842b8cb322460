package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.ProfileContract;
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
 * Replies to a dynamics post with text and images. Images upload one at a time before the reply is
 * sent.
 */
public class DynamicsPresenter extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.ProfilePresenter {

    public static final int TYPE_PUBLISH = 0x111;
    public static final int TYPE_UPLOAD_IMAGE = 0x113;//上传图片
    private List<String> imagePaths;
    private int uploadIndex = 0;
    /**
     * Holds the relative paths of successful uploads, in upload order, and publish sends it as
     * picList. It is not cleared when a new batch starts, so paths from earlier batches are sent
     * too.
     */
    private List<String> uploadedPaths = new ArrayList<>();//保存已上传的图片路径

    public DynamicsPresenter(ProfileContract.ProfileView view) {
        super(view);
    }

    @Override
    public void publish(String description, long resourceId) {
        JSONObject params = getParams();
        // Empty reply text only shows a prompt, and no request is sent.
        if (StringUtil.isEmpty(description)) {
            view.showMessage("请输入回复内容");
        } else {
            params.put("resourceId", resourceId);
            params.put("dynamicsContent", description);
            params.put("picList", uploadedPaths);
            request(getApiService().addAnswer(params))
                    .setRequestCode(TYPE_PUBLISH)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    @Override
    public void startUpload(List<String> imagePaths) {
        // imagePaths must be non-null. An empty list goes straight to view.dismissLoadingDialog.
        this.imagePaths = imagePaths;
        uploadIndex = 0;
        view.showLoadingDialog("上传图片中.....");
        uploadNext();
    }

    private void uploadNext() {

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

    //******************************************************请求

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        if (requestCode==TYPE_UPLOAD_IMAGE) {
            JSONObject obj = JSON.parseObject((String) data);
            String absolutePath = obj.getString("absolutePath");
            // The relativePath is kept for the reply request, while the absolutePath is shown in
            // the view.
            String relativePath = obj.getString("relativePath");
            uploadedPaths.add(relativePath);
            view.addImage(absolutePath);
            uploadIndex++;
            uploadNext();
        }else if (requestCode==TYPE_PUBLISH) {
            view.onPublishSuccess();
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        // A failed upload reports its index and moves on, and its path is not added to
        // uploadedPaths. A failed reply shows its message.
        if (requestCode == TYPE_UPLOAD_IMAGE) {
            view.onUploadError(uploadIndex);
            uploadIndex++;
            uploadNext();
        } else if (requestCode == TYPE_PUBLISH) {
            view.showMessage(errorMsg);
        }
    }
}
