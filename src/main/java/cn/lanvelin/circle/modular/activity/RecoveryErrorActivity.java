/*
 * Screen for sending a correction to an existing topic. initListeners reads the topic id from the
 * "resourceId" entry of the "ACTIVITY_BUNDLE" extra and starts the refresh animation. onRefresh,
 * the refresh listener, asks the presenter to load that topic, which fills the form through
 * showTopic. Choosing a category goes loadCategories, then showCategories, then a list screen
 * whose result is stored on type_hint's tag. Images go through a permission check, the picker,
 * startUpload, then addImage or showUploadError. The title's right button sends everything with
 * submitTopic, and showSubmitSuccess closes the screen.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import cn.lanvelin.circle.modular.contract.RecoveryErrorContract;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.presenter.TopicPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecoveryErrorActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, RecoveryErrorContract.ReleaseView {

    /**
     * The two request codes tell the picker and category results apart in onActivityResult, so
     * they must differ.
     */
    private static final int REQUEST_PICK_IMAGE = 17;
    private static final int REQUEST_SELECT_CATEGORY = 18;

    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.type_hint)
    TextView type_hint;
    @BindView(R.id.release_title)
    EditText release_title;
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;

    private ImageGridAdapter imageAdapter;

    /**
     * Stays 0 when no bundle is passed; the same value goes to both loadTopic and submitTopic.
     */
    private long topicId;

    @Override
    protected Presenter createPresenter() {
        // The presenter built here is the one cast to RecoveryErrorContract.ReleasePresenter throughout
        // this class.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recovery_error;
    }

    @Override
    protected View createPromptContent() {
        return findViewById(R.id.layout_content);
    }

    protected RecoveryErrorContract.ReleasePresenter newPresenter() {
        return new TopicPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        setMainTitle("纠错");
        setTitleRightText("发布");
        // The pull gesture is off; loading is started from code instead. dismissLoadingDialog turns it back on.
        swipeRefreshLayout.setEnabled(false);
        // Caps handed to MaxLengthWatcher: 50 for the title, 10000 for the content.
        release_title.addTextChangedListener(new MaxLengthWatcher(50));
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
        imageAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Clicks on the category row land in this activity's onClick, which starts the category
        // load.
        findViewById(R.id.release_type_layout).setOnClickListener(this);
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // The picker opens only from onFinished; if READ_EXTERNAL_STORAGE is denied, a
                // toast is shown instead.
                PermissionUtils.requestPermissions(RecoveryErrorActivity.this, new ResultCallback() {
                    @Override
                    public void onFinished() {
                        openPicker();
                    }

                    @Override
                    public void onResult(List<String> deniedPermissions) {
                        ToastUtil.showToast("您禁止SD的权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * 图片选择器
     */
    private void openPicker() {
        // The picker returns a "picker_result" URL list, handled in onActivityResult under
        // REQUEST_PICK_IMAGE, with at most 5 photos.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);// 是否显示拍照
        intent.putExtra("select_mode", 0);// 选择模式
        intent.putExtra("max_num", 5);//最大可选照片数
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            topicId = bundle.getLong("resourceId");
        }
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.release_type_layout:
                ((RecoveryErrorContract.ReleasePresenter) presenter).loadCategories();
                break;
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // Submitting is ignored while the topic is still loading or while the prompt layout is
        // showing.
        if (swipeRefreshLayout.isRefreshing() || promptLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        KeyboardUtils.hideKeyboard(RecoveryErrorActivity.this);
        String typeId = null;
        // The tag comes from showTopic or from a chosen category; without one, typeId stays null.
        if (type_hint.getTag() != null) {
            typeId = String.valueOf(type_hint.getTag());
        }
        String title = release_title.getText().toString();
        String content = release_content.getText().toString();
        ((RecoveryErrorContract.ReleasePresenter) presenter).submitTopic(topicId, typeId, title, content);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Turns the pull gesture on once the first load ends, so later pulls can reload the topic.
        if (!swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The category result is read whatever resultCode is; only null data is skipped, and super
        // is not called for this code.
        if (requestCode == REQUEST_SELECT_CATEGORY) {
            if (data != null) {
                // The list screen sends back the chosen category as a serializable "select_item"
                // extra.
                ReleaseCategoryEntity entity = (ReleaseCategoryEntity) data.getSerializableExtra("select_item");
                type_hint.setText(entity.getCategoryName());
                type_hint.setTag(entity.getCategoryId());
                type_hint.setTextColor(getResources().getColor(R.color.default_light_black_color));
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("picker_result");
            if (!CollectionUtils.isEmpty(images)) {
                ((RecoveryErrorContract.ReleasePresenter) presenter).startUpload(images);
            }
        } else {
            // Request codes this screen does not own are passed on to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view the keyboard is hidden. If hiding succeeds, the
        // event is consumed so the tap does not also reach the view below.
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
    public void showTopic(TopicEntity entity) {
        type_hint.setText(entity.getCategoryName());
        type_hint.setTag(entity.getCategoryId());
        release_title.setText(entity.getTitle());
        release_content.setText(entity.getContent());
        // Replaces the image grid with the topic's existing files; later uploads are appended by
        // addImage.
        imageAdapter.setImageList(entity.getTopicFileList());
    }

    @Override
    public void addImage(String imgUrl) {
        imageAdapter.addImage(imgUrl);
    }

    @Override
    public void showUploadError(int position) {
        // The position is zero-based, so +1 shows a user-facing index: a failure at position 0 is
        // reported as image 1.
        ToastUtil.showToast(SpanResourceUtil.getFormattedString(RecoveryErrorActivity.this, R.string.upload_image_error_hint, new Object[]{position + 1}));
    }

    @Override
    public ImageGridAdapter getImageAdapter() {
        return imageAdapter;
    }

    @Override
    public void showSubmitSuccess() {
        showMessage("纠错成功，等待审核");
        finish();
    }

    @Override
    public void showCategories(List<ReleaseCategoryEntity> categories) {
        Bundle bundle = new Bundle();
        // The categories travel under "array_list_id"; the chosen one returns through
        // onActivityResult as REQUEST_SELECT_CATEGORY.
        bundle.putSerializable("array_list_id", (Serializable) categories);
        launchForResultWithBundle(this, ListSelectPageActivity.class, REQUEST_SELECT_CATEGORY, bundle);
    }

    @Override
    public void onRefresh() {
        ((RecoveryErrorContract.ReleasePresenter) presenter).loadTopic(topicId);
    }

    @Override
    public void onReload() {
        // A reload reuses the initial path by starting the refresh animation again.
        swipeRefreshLayout.animateRefreshStart();
    }
}
