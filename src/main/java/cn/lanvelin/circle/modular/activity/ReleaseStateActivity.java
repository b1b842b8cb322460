/*
 * Shows the form for publishing a status: a body text and images chosen in a photo picker, with no
 * title or labels. initPromptLayout sets up the title bar and image grid, and initData attaches
 * the add-image handler and the body length limit. The publish button sends the body to the
 * presenter made by newPresenter, and picked images go to its startUpload. The presenter answers
 * through addImage, onUploadError and onPublishSuccess. The refresh layout is turned off at setup,
 * and nothing in this class turns it on again.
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
import cn.lanvelin.circle.modular.contract.ReleaseStateContract;
import cn.lanvelin.circle.modular.presenter.PublishDynamicPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReleaseStateActivity extends BaseMvpActivity implements ReleaseStateContract.ReleaseStateView {
    private static int pickImageRequestCode = 530;
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ImageGridAdapter nineGridAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_state;
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        // The left and right title colors are set to white one by one, not through a single call.
        setTitleLeftColor(R.color.color_white);
        setTitleBackground(R.color.main_title_bg_color);
        setTitleRightColor(R.color.color_white);
        setMainTitle("状态");
        setTitleRightText("发布");

        // Disabled so that a pull cannot start a refresh; no refresh listener is attached in this
        // class.
        swipeRefreshLayout.setEnabled(false);

        nineGridAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(nineGridAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Read access to external storage is requested first; onFinished opens the picker,
                // and onResult shows a toast.
                PermissionUtils.requestPermissions(ReleaseStateActivity.this, new ResultCallback() {
                    @Override
                    public void onFinished() {
                        openPhotoPicker();
                    }

                    @Override
                    public void onResult(List<String> permissions) {
                        ToastUtil.showToast("您禁止SD的权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        // Body text is capped at 10000 characters.
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        // Shows a camera entry, uses select mode 0 and allows at most five images; the paths
        // return to onActivityResult under pickImageRequestCode.
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, pickImageRequestCode);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // No refresh check guards this call, so each tap sends the current body, even when it is
        // empty.
        String content = release_content.getText().toString();
        ((ReleaseStateContract.ReleaseStatePresenterApi) presenter).publish(content);
    }

    protected ReleaseStateContract.ReleaseStatePresenterApi newPresenter() {
        // The casts of presenter to ReleaseStatePresenterApi rely on this return type.
        return new PublishDynamicPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Data under the picker's code is handled whatever the resultCode; any other result only
        // reaches super.
        if (requestCode == pickImageRequestCode && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            // An empty selection uploads nothing; otherwise the whole list goes to startUpload at
            // once.
            if (!CollectionUtils.isEmpty(result)) {
                ((ReleaseStateContract.ReleaseStatePresenterApi) presenter).startUpload(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // If hideKeyboard returns true for a touch outside the focused view, the touch is
            // consumed and no view beneath receives it.
            if (KeyboardUtils.isTouchOutside(v, ev)) {
                // 收起键盘
                if (KeyboardUtils.hideKeyboard(this, v))
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addImage(String filePath) {
        nineGridAdapter.addImage(filePath);
    }

    @Override
    public void onUploadError(int position) {
        // The position value is shown plus one, so 0 is displayed as 1.
        ToastUtil.showToast(SpanResourceUtil.getFormattedString(this, R.string.upload_image_error_hint, new Object[]{position + 1}));
    }

    @Override
    public void onPublishSuccess(long id) {
        // Logs Idea_Submit, then opens DetailDynamicActivity with the new id under "resourceId".
        MobclickAgent.onEvent(this.getApplicationContext(), "Idea_Submit");
        Bundle bundle = new Bundle();
        bundle.putLong("resourceId", id);
        startActivityWithBundle(DetailDynamicActivity.class, bundle);

        // The form closes, so back does not return to the submitted text.
        finish();
    }
}
