/*
 * Shows a user's phone, nickname, avatar and verification badge, and lets the user change the
 * avatar, open nickname editing, or open personal verification. Changing the avatar runs picker,
 * then crop to a cached file, then a permission-checked upload. onImageUploaded then shows the new
 * image and saves its relative path with updateAvatar. A return from nickname editing reloads the
 * user info. Both a saved avatar and a nickname return set modified, and onBackPressed turns that
 * flag into RESULT_OK for the caller.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.PersonInfoEditContract;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.AvatarPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CircleImageView;
import cn.lanvelin.circle.widget.imageCrop.ImageCrop;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;

import java.io.File;
import java.util.List;

public class PersonInfoEditActivity extends BaseMvpActivity implements PersonInfoEditContract.View {
    /**
     * REQUEST_PICK_PHOTO and requestEditInfo share a switch in onActivityResult with
     * ImageCrop.REQUEST_CROP, so all three must be distinct constants.
     */
    public static final int REQUEST_PICK_PHOTO = 1;
    @BindView(R.id.lyt_user_photo)
    RelativeLayout lyt_user_photo;

    @BindView(R.id.rly_nick_name)
    RelativeLayout rly_nick_name;

    @BindView(R.id.rly_person_auth)
    RelativeLayout rly_person_auth;

    @BindView(R.id.imv_user_header)
    CircleImageView imv_user_header;

    @BindView(R.id.imv_auth_v)
    ImageView imv_auth_v;

    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;

    @BindView(R.id.tv_user_verify)
    TextView tv_user_verify;

    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;

    private UserInfoEntity userInfo;
    /**
     * Set after an avatar save or a nickname-screen return and never reset. onBackPressed then
     * reports RESULT_OK.
     */
    private boolean modified;//是否有修改头像，昵称等
    public static final int requestEditInfo = 2;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info_edit;
    }

    protected PersonInfoEditContract.Presenter newPresenter() {
        return new AvatarPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("个人信息");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("ACTIVITY_BUNDLE");
        // The launching intent must carry a bundle under ACTIVITY_BUNDLE. A UserInfoEntity stored
        // under user_id fills the screen, and if that entry is absent the views are left unfilled.
        userInfo = (UserInfoEntity) bundle.getSerializable("user_id");
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.lyt_user_photo, R.id.rly_person_auth, R.id.rly_nick_name})
    @Override
    public void onClick(View view) {
        // The two title IDs are also handled here. base_title_left_img finishes directly, while
        // base_title_left_layout goes through onBackPressed, so the modified result gets set.
        switch (view.getId()) {
            case R.id.base_title_left_img:
                finish();
                break;
            case R.id.base_title_left_layout://返回
                onBackPressed();
                break;
            case R.id.lyt_user_photo:
                // Storage and camera are both required. When either is missing, Acp's onGranted
                // callback opens the picker, and onDenied only shows a toast.
                if (!PermissionUtils.hasPermissions(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    Acp.getInstance(this)
                            .request(new com.mylhyl.acp.AcpOptions.Builder()
                                            .setPermissions(
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA
                                            ).build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            openPhotoPicker();
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedPermissions) {
                                            ToastUtil.showToast("请您允许SD卡，摄像头读取权限");
                                        }
                                    });
                } else {
                    openPhotoPicker();
                }
                break;
            case R.id.rly_nick_name:
                // The sub-screen receives the current entity and eidt_type 1. Its return comes
                // back under requestEditInfo.
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", userInfo);
                bundle.putInt("eidt_type", 1);  // 1：修改昵称
                launchForResultWithBundle(this, PersonInfoEditSubActivity.class, requestEditInfo, bundle);
                break;
            case R.id.rly_person_auth:
                // Started without a request code, so this screen does not refresh after
                // verification changes.
                launchActivity(PersonInfoAuthActivity.class);
                break;
        }
    }

    private void showUserInfo(UserInfoEntity userInfo) {
        tv_user_phone.setText(userInfo.getPhone());
        tv_nick_name.setText(userInfo.getNickName());
        ImageLoadHelper.loadImage(this, userInfo.getUserAvatar(), imv_user_header, ImageLoadHelper.ImageType.HEAD_IMAGE);
        ImageSpan imgSpan = new ImageSpan(this, R.mipmap.add_v);
        SpannableString spanString = new SpannableString("待验证"
                + ","
                + "验证通过可显示标示");
        // The string is 13 characters long, so the span covers index 10 only and add_v is drawn in
        // place of that single character.
        spanString.setSpan(imgSpan, 10, 10 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_user_verify.setText(spanString);
        // Statuses 0, 3 and 4 show the prompt text without the badge, and 1 shows only the badge.
        // Any other status, such as 2, leaves both visibilities as they were.
        if (userInfo.getAuthStatus() == 0
                || userInfo.getAuthStatus() == 3
                || userInfo.getAuthStatus() == 4) {
            imv_auth_v.setVisibility(View.GONE);
            tv_user_verify.setVisibility(View.VISIBLE);
        } else if (userInfo.getAuthStatus() == 1) {
            imv_auth_v.setVisibility(View.VISIBLE);
            tv_user_verify.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same picker options as the verification screen. Only the first returned path is
     * cropped.
     */
    private void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is skipped only when the code is not OK and no intent came back. A non-OK
        // result that carries data still reaches the switch, which is how crop errors get to
        // onCropResult.
        if (resultCode != Activity.RESULT_OK && data == null) {
        } else {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    //获取选择器返回的数据
                    List<String> selectedImages = data.getStringArrayListExtra("picker_result");
                    if (!CollectionUtils.isEmpty(selectedImages)) {
                        String imagePath = selectedImages.get(0);
                        // The picked path becomes a file Uri for the cropper, whose result returns
                        // under ImageCrop.REQUEST_CROP.
                        Uri imageUri = Uri.fromFile(new File(imagePath));
                        startCrop(imageUri);
                    }
                    break;
                case requestEditInfo:
                    // Any return from the nickname screen that passes the check above marks the
                    // profile as changed and reloads it.
                    modified = true;
                    showLoadingDialog("加载中...");
                    ((PersonInfoEditContract.Presenter) presenter).loadUserInfo();
                    break;
                case ImageCrop.REQUEST_CROP:
                    onCropResult(resultCode, data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startCrop(Uri uri) {
        // Output always goes to cropped.png in the cache directory, replacing the previous crop.
        ImageCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "cropped.png")))
                .withDefaultOptions().start(this);
    }

    private void onCropResult(int resultCode, Intent result) {
        // RESULT_OK uploads the cropped file, RESULT_ERROR shows the cropper's message, and any
        // other code, such as a cancel, does nothing.
        if (resultCode == RESULT_OK) {
            uploadImage(ImageCrop.getOutput(result).getPath());
        } else if (resultCode == ImageCrop.RESULT_ERROR) {
            Toast.makeText(this, ImageCrop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*---------- View ----------*/

    @Override
    public void onError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onUserInfoLoaded(UserInfoEntity userInfoEntity) {
        dismissLoadingDialog();
        // The stored entity is replaced, so the next nickname edit receives the fresh copy.
        this.userInfo = userInfoEntity;
        showUserInfo(this.userInfo);
    }

    void uploadImage(final String filePath) {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Acp.getInstance(this)
                    .request(new com.mylhyl.acp.AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    showLoadingDialog("上传中....");
                                    ((PersonInfoEditContract.Presenter) presenter).uploadAvatar(filePath);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    ToastUtil.showToast("您禁止SD的权限");
                                }
                            });
        } else {
            // The upload result arrives in onImageUploaded or onUploadError.
            LoadingDialogHelper.showLoading(PersonInfoEditActivity.this, "上传中....");
            ((PersonInfoEditContract.Presenter) presenter).uploadAvatar(filePath);
        }
    }

    @Override
    public void onImageUploaded(UploadImageEntity uploadImageEntity) {
        // The new avatar is shown from its absolute path at once, then its relative path is saved
        // with updateAvatar. dismissLoadingDialog is left to showAvatarUpdated or onUpdateError.
        ImageLoadHelper.loadImage(this, uploadImageEntity.getAbsolutePath(),
                imv_user_header, ImageLoadHelper.ImageType.HEAD_IMAGE);
        ((PersonInfoEditContract.Presenter) presenter).updateAvatar(uploadImageEntity.getRelativePath());
    }

    @Override
    public void onUploadError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void showAvatarUpdated() {
        ToastUtil.showToast("头像修改成功");
        dismissLoadingDialog();
        // Marks the avatar change so that leaving by back reports RESULT_OK.
        modified = true;
    }

    @Override
    public void onUpdateError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Only the back path sets the result. Finishing from base_title_left_img does not set it.
        if (modified) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
