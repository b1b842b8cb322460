/*
 * Lets the user compose an encyclopedia entry (category, title, text, pictures) and submit it
 * through the presenter from newPresenter. The category comes from a round trip: a tap on the
 * category row asks the presenter for the list, showCategoryList opens ListSelectPageActivity for
 * a result, and onActivityResult writes the chosen name into type_hint and the id into its tag.
 * Pictures follow the same path as in ReleaseAnswerActivity: permission, then PhotoPickerActivity,
 * then uploadImages, then addImage or onUploadError. The title's right text sends the category
 * tag, title and text to release; onReleaseSuccess then opens the new entry's detail screen and
 * closes this one.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.callback.ResultCallback;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.contract.ReleaseEncyclopediasContract;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
import cn.lanvelin.circle.modular.presenter.PublishEncyclopediaPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布百科
 */

public class ReleaseEncyclopediasActivity extends BaseMvpActivity
        implements ReleaseEncyclopediasContract.ReleaseEncyclopediasView {

    /**
     * The two request codes differ by one (529 and 530), so onActivityResult can tell the category
     * reply from the picker reply.
     */
    private static int REQUEST_SELECT_CATEGORY = 529;
    private static int REQUEST_CODE_PICK_IMAGE = REQUEST_SELECT_CATEGORY + 1;

    @BindView(R.id.release_type_layout)
    View release_type_layout;
    @BindView(R.id.type_hint)
    TextView type_hint;
    @BindView(R.id.release_title)
    EditText release_title;
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;

    private ImageGridAdapter imageAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_encyclopedias;
    }

    protected ReleaseEncyclopediasContract.ReleaseEncyclopediasPresenterApi newPresenter() {
        return new PublishEncyclopediaPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        // The category row is made visible, and its hint is filled from release_type_hint with
        // "百科" as the argument.
        release_type_layout.setVisibility(View.VISIBLE);
        type_hint.setText(
                SpanResourceUtil.getFormattedString(
                        ReleaseEncyclopediasActivity.this, R.string.release_type_hint, "百科"));
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        setMainTitle("百科");
        setTitleRightText("发布");

        imageAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The row's taps reach this activity's onClick, which handles only this id after calling
        // super.
        release_type_layout.setOnClickListener(this);
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override public void onAddClick() {
                PermissionUtils.requestPermissions(ReleaseEncyclopediasActivity.this, new ResultCallback() {

                    @Override
                    public void onResult(List<String> deniedPermissions) {
                        ToastUtil.showToast("您禁止SD的权限");
                    }

                    @Override
                    public void onFinished() {
                        openImagePicker();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
        // The title gets a watcher with a limit of 50, against 10000 for the body.
        release_title.addTextChangedListener(new MaxLengthWatcher(50));
    }

    /**
     * 跳转图片选择界面
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The list is fetched fresh on each tap; showCategoryList then opens the chooser.
            case R.id.release_type_layout:
                ((ReleaseEncyclopediasContract.ReleaseEncyclopediasPresenterApi) presenter).requestCategoryList();
                break;
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // The keyboard is hidden before the presenter is called.
        KeyboardUtils.hideKeyboard(ReleaseEncyclopediasActivity.this);
        String categoryId = null;
        // The tag is set only after a category has been picked, so categoryId is null until then
        // and is passed to release as null.
        if (null != type_hint.getTag()) {
            // String.valueOf turns whatever getCategoryId stored into text for the presenter.
            categoryId = String.valueOf(type_hint.getTag());
        }
        String title = release_title.getText().toString();
        String content = release_content.getText().toString();
        ((ReleaseEncyclopediasContract.ReleaseEncyclopediasPresenterApi) presenter).release(categoryId, title, content);

    }

    @Override
    public void dismissLoadingDialog() {
        // This override adds nothing beyond the base class behaviour.
        super.dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches need a non-null Intent; resultCode is not checked.
        if (requestCode == REQUEST_SELECT_CATEGORY) {
            if (data != null) {
                // The "select_item" key and the ReleaseCategoryEntity type must match what
                // ListSelectPageActivity returns.
                ReleaseCategoryEntity categoryEntity = (ReleaseCategoryEntity) data.getSerializableExtra("select_item");
                type_hint.setText(categoryEntity.getCategoryName());
                // The tag carries the id that onTitleRightClick later reads.
                type_hint.setTag(categoryEntity.getCategoryId());
                // The text colour changes from the hint colour to mark that a choice was made.
                type_hint.setTextColor(getResources().getColor(R.color.default_light_black_color));
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                ArrayList<String> imageList = data.getStringArrayListExtra("picker_result");
                // A null or empty list starts no upload.
                if (!CollectionUtils.isEmpty(imageList)) {
                    ((ReleaseEncyclopediasContract.ReleaseEncyclopediasPresenterApi) presenter).uploadImages(imageList);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On touch down, the keyboard is hidden, and the touch is consumed when
            // hideKeyboard returns true.
            if (KeyboardUtils.isTouchOutside(v, ev)) {
                if (KeyboardUtils.hideKeyboard(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addImage(String filePath) {
        imageAdapter.addImage(filePath);
    }

    @Override
    public void onUploadError(int position) {
        // position is zero-based, so 0 is shown as 1.
        ToastUtil.showToast(SpanResourceUtil.getFormattedString(ReleaseEncyclopediasActivity.this, R.string.upload_image_error_hint, position + 1));
    }

    @Override
    public void onReleaseSuccess(long resourceId) {
        // The analytics event is recorded before leaving.
        MobclickAgent.onEvent(getApplicationContext(), "BaiKe_Submit");
        Bundle bundle = new Bundle();
        // The new entry's id is passed to the detail screen under "resourceId", and this editor
        // then finishes, so Back skips it.
        bundle.putLong("resourceId", resourceId);
        startActivityWithBundle(DetailEncyclopediasActivity.class, bundle);
        finish();
    }

    @Override
    public void showCategoryList(List<ReleaseCategoryEntity> categoryEntityList) {
        Bundle bundle = new Bundle();
        // The cast requires the presenter's list to be Serializable at runtime; it travels under
        // "array_list_id" to the chooser.
        bundle.putSerializable("array_list_id", (Serializable) categoryEntityList);
        launchForResultWithBundle(ReleaseEncyclopediasActivity.this, ListSelectPageActivity.class, REQUEST_SELECT_CATEGORY, bundle);
    }
}
