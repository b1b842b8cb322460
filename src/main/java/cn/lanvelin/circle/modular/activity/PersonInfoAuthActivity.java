/*
 * Shows a user's personal verification form (name, sex, phone, company, department, position and
 * certificate images), loads the saved record and submits edits. initListeners asks the presenter
 * for the record, and onAuthInfoLoaded fills the form through showAuthInfo, then locks or unlocks
 * it with setEditable depending on the status. Tapping the grid's add cell checks permissions and
 * opens PhotoPickerActivity. onActivityResult uploads the first picked path, and onImageUploaded
 * adds the returned path to imageAdapter. The title's right text submits: the fields and the
 * adapter's image list are read, checked by validateAuthInput, and sent with submitAuthInfo only
 * when that check passes.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.contract.PersonInfoAuthContract;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.entity.UserAuthInfoEntity;
import cn.lanvelin.circle.modular.presenter.AuthPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoAuthActivity extends BaseMvpActivity implements PersonInfoAuthContract.View {

    @BindView(R.id.tv_auth_notify)
    TextView tv_auth_notify;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.lyt_edit_sex)
    LinearLayout lyt_edit_sex;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_company)
    EditText edit_company;
    @BindView(R.id.edit_department)
    EditText edit_department;
    @BindView(R.id.edit_position)
    EditText edit_position;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    /**
     * Holds the certificate image paths shown in nine_grid. Submission reads its list, so an image
     * only counts once it has been added here, as onImageUploaded does.
     */
    private ImageGridAdapter imageAdapter;

    /**
     * onActivityResult uses these request codes to tell a photo-picker result from a sex-selection
     * result, so the two values must stay different.
     */
    private static int requestPickPhoto = 1;
    private static int requestSex = 2;

    /**
     * Snapshots of the form taken in onTitleRightClick just before validation and submission. No
     * other method in this class reads them.
     */
    private String name;
    private String sexText;
    private String phone;
    private String company;
    private String department;
    private String position;
    /**
     * Replaced by the adapter's list on each submit. The local list of the same name in
     * onActivityResult shadows this field and leaves it unchanged.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * Holds the sex picker's user_sex extra, and -1 until a choice returns. Submission sends
     * tv_sex's label rather than this number.
     */
    private int sex = -1;

    @Override
    protected Presenter createPresenter() {
        // newPresenter is protected so a subclass can supply another
        // PersonInfoAuthContract.Presenter. Every later call casts presenter to that interface.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info_auth;
    }

    protected PersonInfoAuthContract.Presenter newPresenter() {
        return new AuthPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("个人认证");
        setTitleRightText("提交");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        // Created and attached here. onTitleRightClick, showAuthInfo and onImageUploaded all read
        // imageAdapter, so it must exist before any load result or tap arrives.
        imageAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(imageAdapter);
    }


    @Override
    protected void initListeners() {
        // The dialog opened here is closed by onAuthInfoLoaded or onError.
        showLoadingDialog("加载中...");
        ((PersonInfoAuthContract.Presenter) presenter).loadAuthInfo();
    }

    @Override
    protected void onTitleRightClick(View view) {
        // Every field is read fresh at submit time, so edits made after the load are sent. Sex is
        // taken from tv_sex's displayed label.
        name = edit_name.getText().toString();
        sexText = tv_sex.getText().toString();
        phone = edit_phone.getText().toString();
        company = edit_company.getText().toString();
        department = edit_department.getText().toString();
        position = edit_position.getText().toString();
        selectedImages = imageAdapter.getImageList();
        // Only when validateAuthInput returns true is the dialog shown and submitAuthInfo called.
        // Otherwise this method does nothing more.
        if (((PersonInfoAuthContract.Presenter) presenter).validateAuthInput(name, sexText, phone, company, department, position, selectedImages)) {
            showLoadingDialog("加载中...");
            ((PersonInfoAuthContract.Presenter) presenter).submitAuthInfo(name, sexText, phone, company, department, position, selectedImages);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Both storage and camera permission are needed before the picker opens. When
                // either is missing, the request goes through Acp: its onGranted callback opens
                // the picker, and its onDenied callback only shows a toast.
                if (!PermissionUtils.hasPermissions(PersonInfoAuthActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    Acp.getInstance(PersonInfoAuthActivity.this)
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
                                            ToastUtil.showToast("您禁止SD的权限");
                                        }
                                    });
                } else {
                    openPhotoPicker();
                }
            }
        });
    }

    @OnClick({R.id.lyt_edit_sex})
    @Override
    public void onClick(View view) {
        // super.onClick is called for every click before the ID check. lyt_edit_sex is the only ID
        // handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lyt_edit_sex:
                // The chosen value returns through onActivityResult under requestSex.
                launchForResult(this, PersonSexSelectActivity.class, requestSex);
                break;
        }
    }

    /**
     * Passes select_mode 0, max_num 5 and the camera option. onActivityResult uses only the first
     * returned path.
     */
    void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, requestPickPhoto);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result is dropped entirely, and super.onActivityResult is not called either.
        if (resultCode != Activity.RESULT_OK) {
        } else {
            if (requestCode == requestPickPhoto && resultCode == Activity.RESULT_OK) {
                //获取选择器返回的数据
                List<String> selectedImages = data.getStringArrayListExtra("picker_result");
                // Only the first picked path is uploaded: picking three images uploads just the
                // first. An empty or missing list uploads nothing.
                if (!CollectionUtils.isEmpty(selectedImages)) {
                    uploadImage(selectedImages.get(0));
                }
            }
            if (requestCode == requestSex && resultCode == Activity.RESULT_OK) {
                sex = data.getIntExtra("user_sex", 0);
                // Example: user_sex 1 shows 女. A missing extra defaults to 0 and shows 男.
                tv_sex.setText(sex == 0 ? "男" : "女");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * false clears the submit text, disables every input, hides the grid's add and remove controls
     * and stops the sex row from opening the picker. true restores all of that and also hides the
     * notice, so a caller that wants the notice shown must make it visible afterwards, as
     * onAuthInfoLoaded does for status 3.
     */
    private void setEditable(boolean editable) {
        if (!editable) {
            setTitleRightText("");
            edit_name.setEnabled(false);
            tv_sex.setEnabled(false);
            edit_phone.setEnabled(false);
            edit_company.setEnabled(false);
            edit_department.setEnabled(false);
            edit_position.setEnabled(false);
            nine_grid.setDisplayAddView(false);
            nine_grid.setDisplayRemoveView(false);
            lyt_edit_sex.setClickable(false);
        } else {
            setTitleRightText("提交");
            tv_auth_notify.setVisibility(View.GONE);
            edit_name.setEnabled(true);
            tv_sex.setEnabled(true);
            edit_phone.setEnabled(true);
            edit_company.setEnabled(true);
            edit_department.setEnabled(true);
            edit_position.setEnabled(true);
            nine_grid.setDisplayAddView(true);
            nine_grid.setDisplayRemoveView(true);
            lyt_edit_sex.setClickable(true);
        }
    }

    /*---------- View ----------*/

    private void showAuthInfo(UserAuthInfoEntity userAuthInfoEntity) {
        // Gender 0 shows 未知 and 1 shows 男. Any other value shows 女, for example 2 shows 女.
        edit_name.setText(userAuthInfoEntity.getUserName());
        if (userAuthInfoEntity.getGenderType() == 0) {
            tv_sex.setText("未知");
        } else {
            tv_sex.setText(userAuthInfoEntity.getGenderType() == 1 ? "男" : "女");
        }
        edit_phone.setText(userAuthInfoEntity.getAuthPhone());
        edit_company.setText(userAuthInfoEntity.getEntName());
        edit_department.setText(userAuthInfoEntity.getDeptName());
        edit_position.setText(userAuthInfoEntity.getPosition());
        // Replaces the grid's images with the saved certificate list instead of appending to it.
        imageAdapter.setImageList(userAuthInfoEntity.getCertFileList());
        // The notice is hidden here while its text is set per status, and onAuthInfoLoaded decides
        // afterwards whether to show it. A status outside 0 to 3 keeps the previous text.
        tv_auth_notify.setVisibility(View.GONE);
        switch (userAuthInfoEntity.getStatus()) {
            case 0:
                tv_auth_notify.setText("您还未提交个人认证信息....");
                break;
            case 1:
                tv_auth_notify.setText("您的个人认证信息审核通过...");
                break;
            case 2:
                tv_auth_notify.setText("您的个人认证信息审核中...");
                break;
            case 3:
                tv_auth_notify.setText("您的个人认证信息未审核通过...");
                break;
        }
    }

    @Override
    public void onAuthInfoLoaded(UserAuthInfoEntity userAuthInfoEntity) {
        // Status 2 locks the form and shows the notice. No record and statuses 0, 1 and 3 leave
        // the form editable, with the notice shown only for 3. Any other status changes neither
        // editability nor the notice, so the notice stays hidden.
        dismissLoadingDialog();
        // A null record skips filling, so the fields keep their layout defaults.
        if (userAuthInfoEntity != null) {
            showAuthInfo(userAuthInfoEntity);
        }
        // 0：待提交；1：审核通过； 2：待审核   ； 3：审核驳回
        if (userAuthInfoEntity != null && userAuthInfoEntity.getStatus() == 2) {
            setEditable(false);
            tv_auth_notify.setVisibility(View.VISIBLE);
        } else if (userAuthInfoEntity == null
                || userAuthInfoEntity.getStatus() == 0
                || userAuthInfoEntity.getStatus() == 1
                || userAuthInfoEntity.getStatus() == 3) {
            setEditable(true);
            if (userAuthInfoEntity != null && userAuthInfoEntity.getStatus() == 3) {
                tv_auth_notify.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSubmitSuccess(String msg) {
    }

    /**
     * Reloads without opening the loading dialog, unlike initListeners.
     */
    @Override
    public void onReload() {
        ((PersonInfoAuthContract.Presenter) presenter).loadAuthInfo();
    }

    @Override
    public void onError(String msg) {
        // Closes any open loading dialog and shows the presenter's message unchanged.
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onImageUploaded(UploadImageEntity uploadImageEntity) {
        dismissLoadingDialog();
        // The grid stores the absolute path returned by the upload, not the local file path, and a
        // later submit sends that path.
        imageAdapter.addImage(uploadImageEntity.getAbsolutePath());
    }

    @Override
    public void onUploadError(String msg) {
        dismissLoadingDialog();
        // The presenter's message is shown after a fixed upload-error prefix.
        ToastUtil.showToast("上传图片出错 -- " + msg);
    }

    void uploadImage(final String filePath) {
        // Without storage permission, the upload starts from Acp's onGranted callback and shows
        // progress with showLoadingDialog. With permission, LoadingDialogHelper shows the loading text
        // before the upload.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Acp.getInstance(this)
                    .request(new com.mylhyl.acp.AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    showLoadingDialog("上传中....");
                                    ((PersonInfoAuthContract.Presenter) presenter).uploadCertImage(filePath);
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    ToastUtil.showToast("您禁止SD的权限");
                                }
                            });
        } else {
            // Both branches end in uploadCertImage, whose result returns through onImageUploaded
            // or onUploadError.
            LoadingDialogHelper.showLoading(PersonInfoAuthActivity.this, "上传中....");
            ((PersonInfoAuthContract.Presenter) presenter).uploadCertImage(filePath);
        }

    }

}
