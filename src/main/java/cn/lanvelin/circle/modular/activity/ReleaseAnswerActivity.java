/*
 * Lets the user write an answer, attach pictures, and publish it through the presenter from
 * newPresenter. Tapping the grid's add tile asks for storage permission and then opens
 * PhotoPickerActivity. The chosen paths go to startUpload, and the presenter feeds results back
 * through addImage or onUploadError. The title's right text publishes the content with the
 * resourceId taken from the launching bundle. swipeRefreshLayout serves as the busy indicator:
 * publishing sets it, dismissLoadingDialog clears it, and onTitleRightClick ignores taps while it
 * is set.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.callback.ResultCallback;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.contract.ProfileContract;
import cn.lanvelin.circle.modular.presenter.DynamicsPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.StringUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReleaseAnswerActivity extends BaseMvpActivity implements ProfileContract.ProfileView {
    /**
     * Fields are package-visible so ReleaseAnswerActivity_ViewBinding can assign them.
     */
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ImageGridAdapter imageAdapter;

    /**
     * This request code lets onActivityResult recognise the picker's reply.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 17;

    @Override
    protected Presenter createPresenter() {
        // Whatever newPresenter returns is later cast to ProfilePresenter, so it must implement
        // that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_answer;
    }

    protected ProfileContract.ProfilePresenter newPresenter() {
        return new DynamicsPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleLeftColor(R.color.color_white);
        setTitleBackground(R.color.main_title_bg_color);
        setTitleRightColor(R.color.color_white);
        setMainTitle("状态");
        setTitleRightText("发布");
        // The pull gesture is off. Its refreshing state serves as the busy flag that
        // onTitleRightClick checks and dismissLoadingDialog clears.
        swipeRefreshLayout.setEnabled(false);

        imageAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // The picker opens only from onFinished; if the permission is denied, onResult
                // shows a toast and nothing else happens.
                PermissionUtils.requestPermissions(ReleaseAnswerActivity.this, new ResultCallback() {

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
        // Attaches MaxLengthWatcher with a limit of 10000 to the answer text.
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
    }

    /**
     * 跳转图片选择界面
     */
    private void openImagePicker() {
        // These extra keys must match what PhotoPickerActivity reads; max_num limits one pick to 5
        // images.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // A publish already in flight makes repeated taps do nothing.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        String content = release_content.getText().toString();
        // If the launcher sent no ACTIVITY_BUNDLE, nothing is published and no spinner starts.
        // Bundle.getLong gives 0 when "resourceId" is absent.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            long resourceId = bundle.getLong("resourceId");
            // The spinner runs while the answer is sent, until dismissLoadingDialog() stops it. Empty text sends
            // nothing, so it starts none.
            swipeRefreshLayout.setRefreshing(!StringUtil.isEmpty(content));
            ((ProfileContract.ProfilePresenter) presenter).publish(content, resourceId);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Because the spinner is cleared here as well, any path that closes the loading dialog
        // also unlocks the publish button.
        super.dismissLoadingDialog();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择照片
        if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) {
            ArrayList<String> imageList = data.getStringArrayListExtra("picker_result");
            // A null or empty list starts no upload.
            if (!CollectionUtils.isEmpty(imageList)) {
                ((ProfileContract.ProfilePresenter) presenter).startUpload(imageList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down, the keyboard is hidden, and the touch is consumed when hideKeyboard
        // returns true, so that tap does not reach the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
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
        // Each filePath delivered here becomes one more image in the grid.
        imageAdapter.addImage(filePath);
    }

    @Override
    public void onUploadError(int position) {
        // position is zero-based, so the message shows position + 1; a failure at position 0 reads
        // as image 1.
        ToastUtil.showToast(SpanResourceUtil.getFormattedString(ReleaseAnswerActivity.this, R.string.upload_image_error_hint, position + 1));
    }

    @Override
    public void onPublishSuccess() {
        MobclickAgent.onEvent(getApplicationContext(), "Answer_Success");
        // RESULT_OK lets the launching screen know an answer was posted before this one closes.
        this.setResult(RESULT_OK);
        this.finish();
    }
}
