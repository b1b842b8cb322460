/*
 * Runs a feedback form with a grid of categories fetched from the presenter, an image grid and a
 * description box. Taps toggle each category's selected flag; images picked through
 * PhotoPickerActivity are uploaded one call at a time, and each successful upload adds the
 * returned path to the image grid. Submitting from the title bar first runs validateForm, which
 * stores the description and comma-joined category codes, and then sends them with the uploaded
 * paths. A loading dialog is shown before each presenter call and dismissed by the matching
 * callback.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.FeedbackContract;
import cn.lanvelin.circle.modular.adapter.FeedbackCategoryAdapter;
import cn.lanvelin.circle.modular.adapter.ImageGridAdapter;
import cn.lanvelin.circle.modular.entity.FeedbackCatoryEntity;
import cn.lanvelin.circle.modular.entity.UploadImageEntity;
import cn.lanvelin.circle.modular.presenter.FeedbackPresenter;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.MeasuredGridView;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseMvpActivity implements FeedbackContract.View{

    @BindView(R.id.grid_question)
    MeasuredGridView grid_question;
    @BindView(R.id.nine_grid)
    NineGridLayout nine_grid;
    @BindView(R.id.edit_desc)
    EditText edit_desc;

    private FeedbackCategoryAdapter categoryAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its result.
     */
    private static int PICK_IMAGE_REQUEST = 0x212;

    /**
     * 意见反馈类型
     */
    private List<FeedbackCatoryEntity> categories;
    /**
     * 照片列表
     */
    private  List<String> selectedImages;

    /**
     * Written by validateForm and read right after it in onTitleRightClick, so the two must run in
     * that order.
     */
    private String description;
    private String typeCodes;


    @Override
    protected Presenter createPresenter() {
        return createFeedbackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    protected FeedbackContract.Presenter createFeedbackPresenter(){
        return new FeedbackPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();

        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("意见反馈");
        setTitleRightText("提交");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);

        imageAdapter = new ImageGridAdapter();
        nine_grid.setAdapter(imageAdapter);
    }

    @Override
    protected void initListeners() {
       showLoadingDialog("加载中...");
        ((FeedbackContract.Presenter)presenter).loadFeedbackTypes();
    }

    @Override
    protected void initData() {
        super.initData();
        grid_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only reachable after showCategories has set an adapter, so categories is already
                // filled; the flag flips and the grid redraws.
                if(categories.get(position).isSelected()){
                    categories.get(position).setSelected(false);
                }else {
                    categories.get(position).setSelected(true);
                }
                categoryAdapter.notifyDataSetChanged();
            }
        });
        nine_grid.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // Opens the picker with the camera option, select mode 0 and at most 5 images per
                // pick.
                Intent i = new Intent(FeedbackActivity.this, PhotoPickerActivity.class);
                i.putExtra("is_show_camera", true);
                i.putExtra("select_mode", 0);
                i.putExtra("max_num", 5);
                startActivityForResult(i, PICK_IMAGE_REQUEST);
            }
        });
    }

    @Override
    protected void onTitleRightClick(View view)  {
        //点击发送
        if(validateForm()){
            // The image list sent is the adapter's uploaded server paths, not the local files from
            // the picker.
            showLoadingDialog("加载中...");
           ((FeedbackContract.Presenter)presenter).submitFeedback(description,typeCodes,imageAdapter.getImageList());
        }

    }


    /**
     * 选择图片返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // Each picked path is uploaded with its own call; every success or error callback
                // dismisses the dialog, e.g. 3 images start 3 uploads and add up to 3 entries to
                // the grid.
                List<String> result = data.getStringArrayListExtra("picker_result");
                if (!CollectionUtils.isEmpty(result)) {
                    selectedImages = result;
                    for (int i=0; i< result.size(); i++) {
                        showLoadingDialog("上传中...");
                        ((FeedbackContract.Presenter)presenter).uploadImage(result.get(i));
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadSuccess(UploadImageEntity entity) {
      dismissLoadingDialog();
        // The grid holds the server's absolute path, which is what submission later sends.
        imageAdapter.addImage(entity.getAbsolutePath());
    }

    @Override
    public void showUploadError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast(msg);
    }

    @Override
    public void onFeedbackSubmitted() {
        dismissLoadingDialog();
        ToastUtil.showToast("意见反馈提交成功");
        finish();
    }

    @Override
    public void onSubmitError(String msg) {
        dismissLoadingDialog();
        ToastUtil.showToast("意见反馈提交失败");

    }

    @Override
    public void showCategories(List<FeedbackCatoryEntity> list) {
        // The same list objects are shown by the adapter, toggled by the click handler and read by
        // validateForm, so a selection is visible to all three.
        categories = list;
        categoryAdapter = new FeedbackCategoryAdapter();
        grid_question.setAdapter(categoryAdapter);
        categoryAdapter.resetItems(categories);
    }

    @Override
    public void showLoadError(String msg) {

    }

    /**
     * 校验表单
     */
    private boolean validateForm(){
        // Returns false with a toast on an empty description or no selected category; otherwise
        // typeCodes holds the selected codes in grid order, e.g. codes "1" and "3" selected give
        // "1,3".
        description = edit_desc.getText().toString();

        if(TextUtils.isEmpty(description)){
            ToastUtil.showToast("请填写问题描述");
            return false;
        }

        // Reset so codes from an earlier attempt do not carry over.
        typeCodes = null;
        // Before the categories have loaded there is nothing to select.
        for(int i=0;categories != null && i<categories.size();i++ ){
            if(categories.get(i).isSelected()){
                if(TextUtils.isEmpty(typeCodes)){
                    typeCodes = categories.get(i).getTypeCode();
                }else{
                    typeCodes = typeCodes + ","+ categories.get(i).getTypeCode();
                }
            }
        }

        if(TextUtils.isEmpty(typeCodes)){
            ToastUtil.showToast("请选择问题类型");
            return false;
        }

        return true;
    }
}
