/*
 * Shows the form for publishing an information post: a title, a body, images chosen in a photo
 * picker and a grid of selectable labels. The base class hooks set it up in turn: initPromptLayout
 * builds the title bar and both adapters, initData attaches listeners and length limits, and
 * initListeners starts the refresh animation. User actions go to the presenter made by
 * newPresenter. Results come back through the view methods addImage, onUploadError, showLabels,
 * hideLabels and onPublishSuccess. The refresh state doubles as a busy flag: while the layout is
 * refreshing, the publish button does nothing, and dismissLoadingDialog clears that state.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.lanvelin.circle.modular.adapter.ReleaseLabelAdapter;
import cn.lanvelin.circle.modular.contract.ReleaseInformationContract;
import cn.lanvelin.circle.modular.entity.LabelEntity;
import cn.lanvelin.circle.modular.presenter.PublishTopicPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.GridSpacingItemDecoration;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯发帖
 */
public class ReleaseInformationActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, ReleaseInformationContract.ReleaseInformationView, ReleaseLabelAdapter.OnLabelCountListener {
    /**
     * Request code for the photo picker; onActivityResult handles a result only when it carries
     * this value.
     */
    private static int pickImageRequestCode = 530;
    @BindView(R.id.release_title)
    EditText release_title;
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.tag_hint)
    TextView tag_hint;
    @BindView(R.id.release_tag)
    RecyclerView release_tag;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;

    private ReleaseLabelAdapter labelAdapter;
    private ImageGridAdapter nineGridAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_infromation;
    }

    /**
     * The casts of presenter elsewhere in this class rely on it being a
     * ReleaseInformationPresenterApi, which this return type ensures.
     */
    protected ReleaseInformationContract.ReleaseInformationPresenterApi newPresenter() {
        return new PublishTopicPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        // Puts the zero-count hint in place before any label is chosen; tag_hint is already bound
        // at this point.
        onCountChanged("0");
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        setMainTitle("资讯");
        setTitleRightText("发布");

        // Both adapters are created here and initData dereferences labelAdapter, so this hook has
        // to run before initData.
        nineGridAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(nineGridAdapter);
        // Dragging cannot start a refresh. dismissLoadingDialog turns the gesture back on.
        swipeRefreshLayout.setEnabled(false);

        labelAdapter = new ReleaseLabelAdapter();
        // Labels are laid out three per row with 10dp gaps, converted to pixels for the current
        // screen density.
        release_tag.setLayoutManager(new GridLayoutManager(this, 3));
        release_tag.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dp2px(this, 10.0F), true));
        release_tag.setAdapter(labelAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        labelAdapter.setLabelListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Picking images first requests read access to external storage; onFinished opens
                // the picker, while onResult only shows a toast.
                PermissionUtils.requestPermissions(ReleaseInformationActivity.this, new ResultCallback() {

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
        // The watchers cap the title at 50 characters and the body at 10000.
        release_title.addTextChangedListener(new MaxLengthWatcher(50));
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker shows a camera entry, uses select mode 0 and allows at most five images; the
        // chosen paths return in onActivityResult under pickImageRequestCode.
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 5);
        startActivityForResult(intent, pickImageRequestCode);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // Starts the layout in the refreshing state, so onTitleRightClick ignores taps until
        // dismissLoadingDialog ends it.
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    protected View createPromptContent() {
        return findViewById(R.id.layout_content);
    }

    @Override
    protected void onTitleRightClick(View v) {
        // A tap while a refresh runs is dropped, not queued.
        if (!swipeRefreshLayout.isRefreshing()) {
            String title = release_title.getText().toString();
            String content = release_content.getText().toString();
            // labels stays null only if labelAdapter was never created; title and content are
            // passed exactly as typed, empty strings included.
            List labels = null;
            if (labelAdapter != null) {
                labels = labelAdapter.getSelectedLabels();
            }
            ((ReleaseInformationContract.ReleaseInformationPresenterApi) presenter).publish(title, content, labels);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Resets the refresh state after dismissLoadingDialog: the gesture is enabled again and any spinner is
        // stopped, so publishing is no longer blocked.
        if (!swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries data under this request code is
        // processed.
        if (requestCode == pickImageRequestCode && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            // An empty selection starts no upload; otherwise the whole list of paths goes to
            // startUpload in a single call.
            if (!CollectionUtils.isEmpty(result)) {
                ((ReleaseInformationContract.ReleaseInformationPresenterApi) presenter).startUpload(result);
            }
        }
        // super runs for every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is tested, so moves and lifts within the gesture dispatch
        // normally. When the touch lands outside the focused view and hideKeyboard returns true,
        // the event is consumed, so the tap that closes the keyboard reaches no view beneath it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, ev)) {
                // 收起键盘
                if (KeyboardUtils.hideKeyboard(this, v))
                    return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCountChanged(String count) {
        // count is used twice: it is formatted into selected_tag and also passed to colorSubstring
        // with default_blue_color. For count "2", the hint is the selected_tag text with 2 filled
        // in.
        tag_hint.setText(SpanResourceUtil.colorSubstring(this, count, SpanResourceUtil.getFormattedString(this,
                R.string.selected_tag, new Object[]{count}), R.color.default_blue_color));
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
    public void onPublishSuccess(long resourceId) {
        // Records the ZiXun_Submit event with the application context before leaving the screen.
        MobclickAgent.onEvent(this.getApplicationContext(), "ZiXun_Submit");
        Bundle bundle = new Bundle();
        // The new post's id is handed to DetailInformationActivity under the "resourceId" key.
        bundle.putLong("resourceId", resourceId);
        startActivityWithBundle(DetailInformationActivity.class, bundle);

        // Finishing the form means back from the detail screen does not return to the submitted
        // post.
        finish();
    }

    @Override
    public void showLabels(List<LabelEntity> labels) {
        // Attaches this activity again as the count listener after setNewData, as initData also
        // does.
        labelAdapter.setNewData(labels);
        labelAdapter.setLabelListener(this);
        // The section is found by id each time, because this class has no field bound to
        // tag_layout.
        findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLabels() {
        // GONE removes the section's space from the layout as well as hiding it.
        findViewById(R.id.tag_layout).setVisibility(View.GONE);
    }

    /**
     * A refresh asks the presenter for loadLabels.
     */
    @Override
    public void onRefresh() {
        ((ReleaseInformationContract.ReleaseInformationPresenterApi) presenter).loadLabels();
    }
}
