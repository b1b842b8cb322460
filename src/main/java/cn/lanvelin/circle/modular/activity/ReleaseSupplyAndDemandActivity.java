/*
 * This screen lets the user compose and publish a supply-and-demand topic from a title, content, a
 * category chosen on a list page, images chosen in a photo picker, and labels shown in a
 * three-column grid. The activity only collects input. Loading labels, uploading images and
 * publishing are handed to a ReleasePresenter, which answers through addImage, onImageUploadError,
 * showLabels, hideLabels and onReleaseSuccess. The category id is stored as the tag of type_hint
 * from the moment a category is picked until publish reads it. The swipe layout's spinner marks a
 * refresh that loads labels, and publishing is blocked while it runs.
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
import cn.lanvelin.circle.modular.contract.ReleaseContract;
import cn.lanvelin.circle.modular.entity.LabelEntity;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
import cn.lanvelin.circle.modular.presenter.PublishTypedTopicPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.MaxLengthWatcher;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.SpanResourceUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.GridSpacingItemDecoration;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 供需
 *
 * @see BaseMvpActivity
 */
public class ReleaseSupplyAndDemandActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener, ReleaseContract.ReleaseView, ReleaseLabelAdapter.OnLabelCountListener {

    /**
     * 标签
     */
    @BindView(R.id.release_tag)
    RecyclerView release_tag;
    /**
     * initPromptLayout and showLabels make this visible, and hideLabels sets it to GONE.
     */
    @BindView(R.id.tag_layout)
    View tag_layout;
    @BindView(R.id.tag_hint)
    TextView tag_hint;
    /**
     * 供需类型选择
     */
    @BindView(R.id.release_type_layout)
    View release_type_layout;
    /**
     * Its text shows the chosen category name. Its tag holds the category id that
     * onTitleRightClick sends to publish, and the tag stays null until a category is picked.
     */
    @BindView(R.id.type_hint)
    TextView type_hint;
    @BindView(R.id.swipeRefreshLayout)
    AutoSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.release_content)
    EditText release_content;
    @BindView(R.id.release_title)
    EditText release_title;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    /**
     * Receives picked image paths one at a time through addImage.
     */
    private ImageGridAdapter nineGridAdapter;

    /**
     * onActivityResult uses these request codes to tell a category pick (0x211) from an image pick
     * (0x212).
     */
    private static int requestCodeType = 0x211;
    private static int requestCodeImage = 0x212;
    private ReleaseLabelAdapter labelAdapter;

    @Override
    protected Presenter createPresenter() {
        return createReleasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_supply_and_demand;
    }

    /**
     * A subclass can override this to supply another presenter. The casts of presenter elsewhere
     * rely on it being a ReleasePresenter.
     */
    protected ReleaseContract.ReleasePresenter createReleasePresenter() {
        return new PublishTypedTopicPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        tag_layout.setVisibility(View.VISIBLE);
        release_type_layout.setVisibility(View.VISIBLE);
        type_hint.setText(SpanResourceUtil.getFormattedString(this, R.string.release_type_hint, "供需"));
        // Shows a label count of zero before any label is selected.
        onCountChanged("0");
        setTitleLeftIcon(R.string.btn_back);
        setAllTitleColor(R.color.color_white);
        setTitleBackground(R.color.main_title_bg_color);
        setMainTitle("供需");
        setTitleRightText("发布");
        // The user cannot pull to refresh; refreshing is only started from code in initListeners,
        // and dismissLoadingDialog turns it back on.
        swipeRefreshLayout.setEnabled(false);
        // Both adapters are created here because initData attaches listeners to them and the
        // presenter callbacks fill them, so this setup has to come first.
        nineGridAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(nineGridAdapter);
        labelAdapter = new ReleaseLabelAdapter();
        // Labels are laid out three per row, with 10dp spacing converted to pixels for the screen
        // density.
        release_tag.setLayoutManager(new GridLayoutManager(this, 3));
        release_tag.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(this, 10.0F), true));
        release_tag.setAdapter(labelAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        labelAdapter.setLabelListener(this);
        release_type_layout.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // The picker opens only once read-storage permission is granted. If the permission
                // is denied, a message is shown instead.
                PermissionUtils.requestPermissions(ReleaseSupplyAndDemandActivity.this, new ResultCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(ReleaseSupplyAndDemandActivity.this, PhotoPickerActivity.class);
                        //是否显示拍摄图片
                        intent.putExtra("is_show_camera", true);
                        //选择的模式
                        intent.putExtra("select_mode", 0);
                        //允许选择的最大数量
                        intent.putExtra("max_num", 5);
                        // The picker answers in onActivityResult under requestCodeImage, with the
                        // chosen paths under "picker_result".
                        startActivityForResult(intent, requestCodeImage);
                    }

                    @Override
                    public void onResult(List<String> directDeniedPermissions) {
                        showMessage("您禁止SD的权限");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);

            }
        });
        // MaxLengthWatcher is given 10000 for the content and 50 for the title.
        release_content.addTextChangedListener(new MaxLengthWatcher(10000));
        release_title.addTextChangedListener(new MaxLengthWatcher(50));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        swipeRefreshLayout.animateRefreshStart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.release_type_layout:
                Bundle bundle = new Bundle();
                // ListSelectPageActivity receives the sd_type array resource id and returns its
                // choice under requestCodeType.
                bundle.putInt("array_id", R.array.sd_type);
                launchForResultWithBundle(this, ListSelectPageActivity.class, requestCodeType, bundle);
                break;
        }
    }

    @Override
    protected void onTitleRightClick(View v) {
        // Publishing is ignored while a refresh, which loads labels, is still in progress.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // Values left null here, such as a category that was never picked, are passed to publish
        // as null.
        String categoryId = null;
        List<LabelEntity> labelList = null;
        if (type_hint.getTag() != null) {
            categoryId = String.valueOf(type_hint.getTag());
        }
        String topicTitle = release_title.getText().toString();
        String topicContent = release_content.getText().toString();
        if (labelAdapter != null) {
            labelList = labelAdapter.getSelectedLabels();
        }
        ((ReleaseContract.ReleasePresenter) presenter).publish(categoryId, topicTitle, topicContent, labelList);
    }

    @Override
    protected View createPromptContent() {
        return findViewById(R.id.layout_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeType) {
            if (data != null) {
                // The chosen entity comes back serialized under "select_item", and only its name
                // and id are kept.
                ReleaseCategoryEntity releaseCategoryEntity = (ReleaseCategoryEntity) data.getSerializableExtra("select_item");
                type_hint.setText(releaseCategoryEntity.getCategoryName());
                //将分类的值放到textView中保存
                type_hint.setTag(releaseCategoryEntity.getCategoryId());
                // Switches the text from the hint styling to the normal text colour once a real
                // category is set.
                type_hint.setTextColor(getResources().getColor(R.color.default_light_black_color));
            }
        } else if (requestCode == requestCodeImage) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("picker_result");
                // A null or empty pick starts no upload. Otherwise every path goes to the
                // presenter, which reports back through addImage or onImageUploadError.
                if (!CollectionUtils.isEmpty(images)) {
                    ((ReleaseContract.ReleasePresenter) presenter).startUpload(images);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused view, a successful keyboard hide consumes the
        // touch. That tap then only dismisses the keyboard and never reaches the view under it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, ev) && KeyboardUtils.hideKeyboard(this, v)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Turns the swipe layout back on after initPromptLayout disabled it and stops the spinner,
        // which also lets onTitleRightClick publish again.
        if (!swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setEnabled(true);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 当前选中标签
     */
    @Override
    public void onCountChanged(String count) {
        // The count is coloured blue inside the formatted selected_tag text. For example, a count
        // of "2" is highlighted where it appears in that sentence.
        tag_hint.setText(SpanResourceUtil.colorSubstring(this, count,
                SpanResourceUtil.getFormattedString(this, R.string.selected_tag, count),
                R.color.default_blue_color));
    }

    @Override
    public void addImage(String path) {
        nineGridAdapter.addImage(path);
    }

    @Override
    public void onImageUploadError(int position) {
        // Positions are zero-based, so a failed upload at position 0 is reported to the user as
        // image 1.
        showMessage(SpanResourceUtil.getFormattedString(this, R.string.upload_image_error_hint, position + 1));
    }

    @Override
    public void onReleaseSuccess(long topicId) {
        // Logs the submit event to Umeng analytics and opens the new topic's detail page by its
        // id. It then finishes so that Back does not return to the filled form.
        MobclickAgent.onEvent(getApplicationContext(), "GongXu_Submit");
        Bundle bundle = new Bundle();
        bundle.putLong("resourceId", topicId);
        startActivityWithBundle(DetailSupplyAndDemandActivity.class, bundle);
        finish();
    }

    /**
     * 添加标签到集合
     */
    @Override
    public void showLabels(List<LabelEntity> labels) {
        // Replaces the label list and makes the tag layout visible. The view found here is the
        // same one held in the tag_layout field.
        labelAdapter.setNewData(labels);
        labelAdapter.setLabelListener(this);
        findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLabels() {
        findViewById(R.id.tag_layout).setVisibility(View.GONE);
    }

    /**
     * A refresh is passed on to loadLabels on the presenter.
     */
    @Override
    public void onRefresh() {
        ((ReleaseContract.ReleasePresenter) presenter).loadLabels();
    }
}
