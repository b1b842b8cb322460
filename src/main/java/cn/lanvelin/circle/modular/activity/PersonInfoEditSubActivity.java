/*
 * Edits one text property of a user entity that arrives in the launching intent's bundle, with the
 * title chosen from an edit type number. On submit, type 1 writes the entered text into the entity
 * as its nickname and hands the whole entity to the presenter. The presenter answers through
 * showNickNameSaved, which returns RESULT_OK and closes the screen, or through onEditFailed, which
 * only shows a toast.
 */
package cn.lanvelin.circle.modular.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.PersonInfoEditSubContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.NickNamePresenter;
import cn.lanvelin.circle.util.ToastUtil;

public class PersonInfoEditSubActivity extends BaseMvpActivity implements PersonInfoEditSubContract.View {

    /**
     * Package-visible because PersonInfoEditSubActivity_ViewBinding assigns it directly from the
     * same package.
     */
    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Set in initPromptLayout: 1 means nickname and 2 means domain. Bundle.getInt gives 0 when the
     * key is absent, which sets no title and sends every submit to the prompt toast.
     */
    private int editType;
    private UserInfoEntity userInfo;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info_edit_sub;
    }

    @Override
    protected Presenter createPresenter() {
        // handClick casts this back to PersonInfoEditSubContract.Presenter, so whatever is returned
        // must implement that interface.
        return newPresenter();
    }

    /**
     * Subclasses can override this to supply a different PersonInfoEditSubContract.Presenter.
     */
    protected PersonInfoEditSubContract.Presenter newPresenter() {
        return new NickNamePresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);

        editType = getIntent().getBundleExtra("ACTIVITY_BUNDLE").getInt("eidt_type");
        if (editType == 1) {
            setMainTitle("修改昵称");
        } else if (editType == 2) {
            setMainTitle("修改领域");
        }

        userInfo = (UserInfoEntity) getIntent().getBundleExtra("ACTIVITY_BUNDLE").getSerializable("userInfo");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.btn_submit})
    public void handClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Example: type 1 with "Tom" shows the loading dialog and sends an entity whose
                // nickname is now "Tom". Type 1 with an empty box, or type 0 with any text, falls
                // through to the prompt toast.
                content = edit_content.getText().toString();
                if (!TextUtils.isEmpty(content) && editType == 1) {
                    showLoadingDialog("加载中...");
                    userInfo.setNickName(content);
                    ((PersonInfoEditSubContract.Presenter) presenter).updateNickName(userInfo);
                } else if (!TextUtils.isEmpty(content) && editType == 2) {
                    // editing the domain submits nothing
                } else {
                    ToastUtil.showToast("请输入修改内容");
                }
                break;
        }
    }

    @Override
    public void showNickNameSaved() {
        ToastUtil.showToast("修改成功");
        // RESULT_OK tells the launching screen that the nickname was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEditFailed() {
        ToastUtil.showToast("修改失败");
    }
}
