/*
 * Backs an identity-verification form. It uploads certificate images, loads the last submitted
 * verification, checks the form fields and submits them. Uploads send a multipart body with the
 * file under the part name file, while the other calls send JSON. Each request carries one of
 * three private codes, and onSuccess and onError switch on them to reach the view. submitAuthInfo
 * does no checks of its own; validateAuthInput is a separate call.
 */
package cn.lanvelin.circle.modular.presenter;

import android.text.TextUtils;

import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.PersonInfoAuthContract;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserAuthInfoEntity;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthPresenter extends BasePresenter<PersonInfoAuthContract.View> implements PersonInfoAuthContract.Presenter {

    private final int TYPE_UPLOAD = 1;
    private final int TYPE_SUBMIT = 2;
    private final int TYPE_LOAD_AUTH_INFO = 3;

    public AuthPresenter(PersonInfoAuthContract.View view) {
        super(view);
    }

    @Override
    public void uploadCertImage(String path) {
        File file = new File(path);
        // OkHttp reads a file body when the request is written, so the path must still name a
        // readable file when the upload is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        request(getApiService().uploadImage(part))
                .setRequestCode(TYPE_UPLOAD)
                .request(this);
    }

    @Override
    public void loadAuthInfo() {
        JSONObject params = new JSONObject();
        request(getApiService().getLastAuthInfo(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_LOAD_AUTH_INFO)
                .request(this);
    }

    @Override
    public void submitAuthInfo(String name, String sex, String phone, String company, String department, String position, List<String> allCertPicPaths) {
        JSONObject params = new JSONObject();
        params.put("deptName", department);//部门
        // sex must be non-null. Only the exact strings 男 and 女 set a gender code; anything else,
        // such as an empty string, falls to 0.
        if (sex.equals("男")) {
            params.put("genderType", "1");//性别 0未设置1男2女
        } else if (sex.equals("女")) {
            params.put("genderType", "2");
        } else {
            params.put("genderType", "0");
        }
        params.put("entName", company);//公司
        params.put("authPhone", phone);//手机号码
        params.put("position", position);//职位
        params.put("userName", name);//姓名
        // toArray turns the certificate paths into an array for the JSON field. The list must be
        // non-null, which validateAuthInput checks.
        params.put("certFileList", allCertPicPaths.toArray());
        request(getApiService().authenticateUser(params))
                .setShowLoading(false)
                .setRequestCode(TYPE_SUBMIT)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode, String src) {
        switch (requestCode) {
            case TYPE_UPLOAD:
                // Upload replies arrive as raw JSON text, so they are parsed here, while the other
                // codes' data is cast directly.
                UploadImageEntity entity = JSON.parseObject((String) data,UploadImageEntity.class);
                view.onImageUploaded(entity);
                break;
            case TYPE_SUBMIT:
                view.onSubmitSuccess(src);
                break;
            case TYPE_LOAD_AUTH_INFO:
                view.onAuthInfoLoaded((UserAuthInfoEntity) data);
                break;
        }
    }

    @Override
    public void onError(String errorMsg, int requestCode) {
        switch (requestCode) {
            case TYPE_UPLOAD:
                view.onUploadError(errorMsg);
                break;
            case TYPE_SUBMIT:
                view.onError(errorMsg);
                break;
            // Load and submit failures share view.onError, so the view cannot tell them apart by
            // callback.
            case TYPE_LOAD_AUTH_INFO:
                view.onError(errorMsg);
                break;
        }
    }

    @Override
    public boolean validateAuthInput(String name, String sex, String phone, String company, String department, String position, List<String> allCertPicPaths) {
        // Checks run in form order and stop at the first failure with one toast and false. For
        // example, an empty company after valid earlier fields shows only the company toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtil.showToast("请选择性别");
            return false;
        }
        // An empty phone is rejected before StringUtil.isMobileNumber is called, so that check
        // never sees an empty value.
        if (TextUtils.isEmpty(phone) || !StringUtil.isMobileNumber(phone)) {
            ToastUtil.showToast("请正确输入电话");
            return false;
        }
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showToast("请输入公司");
            return false;
        }
        if (TextUtils.isEmpty(department)) {
            ToastUtil.showToast("请输入部门");
            return false;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtil.showToast("请输入职位");
            return false;
        }

        // A null or empty path list fails here, before submitAuthInfo would call toArray on it.
        if (allCertPicPaths == null || allCertPicPaths.size() == 0) {
            ToastUtil.showToast("请添加认证图片");
            return false;
        }

        return true;
    }
}
