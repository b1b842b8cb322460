/*
 * Shows a user's profile. With a user_id in the launching bundle, it loads that user and embeds a
 * fragment given the id; without one, it loads with a null id and embeds a different fragment. The
 * presenter answers through showUserInfo or showLoadError, and the stored userInfo then drives
 * view binding, the follow toggle and sharing. Follow taps request the opposite of the current
 * state, and showAttentionSet flips the local flag on success. Activity results are forwarded to
 * UMShareAPI, and ShareHelper.cancelShare is called on destroy.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.PersonMainPageContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.modular.presenter.AttentionPresenter;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.ShareHelper;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.CircleImageView;
import cn.lanvelin.circle.widget.IconFontTextView;

import com.umeng.socialize.UMShareAPI;

public class PersonMainPageActivity extends BaseMvpActivity implements PersonMainPageContract.View {

    @BindView(R.id.iv_user_header)
    CircleImageView iv_user_header;
    @BindView(R.id.imv_auth_v)
    ImageView imv_auth_v;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_job)
    TextView tv_user_job;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_favour)
    TextView tv_favour;
    @BindView(R.id.tv_answer)
    TextView tv_answer;
    @BindView(R.id.tv_share)
    IconFontTextView tv_share;

    /**
     * Null when the intent has no bundle or no user_id. bindUserInfo then hides tv_attention.
     */
    private String userId;
    /**
     * Set only by showUserInfo. The tap handlers treat null as not yet loaded.
     */
    private UserInfoEntity userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_main_page;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses may override this. onClick and initListeners cast the result to
     * PersonMainPageContract.Presenter.
     */
    protected PersonMainPageContract.Presenter newPresenter() {
        return new AttentionPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();

        setTitleLeftIcon(R.string.btn_back);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Bundle.getString returns null for a missing key, so a bundle without user_id takes the
        // same branch as no bundle at all.
        if (getIntent().getBundleExtra("ACTIVITY_BUNDLE") != null) {
            userId = getIntent().getBundleExtra("ACTIVITY_BUNDLE").getString("user_id");
        }

        if (userId == null) {
            showLoadingDialog("加载中...");
            // Each branch puts a FragmentFactory fragment into fl_person_main. Only the user_id
            // branch passes a bundle carrying the id.
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_person_main, FragmentFactory.createFragment(2004))
                .commit();
            ((PersonMainPageContract.Presenter) presenter).loadUserInfo(null);
        } else {
            showLoadingDialog("加载中...");
            ((PersonMainPageContract.Presenter) presenter).loadUserInfo(userId);

            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_person_main, FragmentFactory.createFragment(2017, bundle))
                .commit();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.tv_attention, R.id.tv_share})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // setTitleLeftIcon sends the back tap here from base_title_left_layout, or from
            // base_title_left_img when the layout has no left layout.
            case R.id.base_title_left_layout:
            case R.id.base_title_left_img:
                finish();
                break;
            case R.id.tv_attention:
                // Following does nothing until showUserInfo has stored a user, as with sharing.
                if (userInfo == null) {
                    break;
                }
                showLoadingDialog("加载中...");
                // Example: if isAttented() is true, this sends setAttention(userId, false); if
                // false, it sends true. showAttentionSet later flips the flag to match.
                if (userId != null && userInfo.isAttented()) {
                    ((PersonMainPageContract.Presenter) presenter).setAttention(userId, false);
                } else if (userId != null && !userInfo.isAttented()) {
                    ((PersonMainPageContract.Presenter) presenter).setAttention(userId, true);
                }
                break;
            case R.id.tv_share:
                if (userInfo != null) {
                    // Shares a web page built from the loaded user's nickname, avatar and share
                    // URL, under a fixed title.
                    ShareHelper.shareWeb(this, "燃气江湖", userInfo.getNickName() + " 的个人主页",
                            userInfo.getUserAvatar(), userInfo.getShareUrl(), ShareHelper.shareListener);
                }
                break;
        }
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        // dismissLoadingDialog() is called first in this callback and in the three below.
        dismissLoadingDialog();
        this.userInfo = userInfo;
        bindUserInfo(this.userInfo);
    }

    @Override
    public void showLoadError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showToast(errorMsg);
    }

    @Override
    public void showAttentionSet() {
        dismissLoadingDialog();
        // The callback carries no state, so the flag is flipped locally. This works because
        // onClick always requests the opposite of the old flag.
        userInfo.setAttented(!userInfo.isAttented());
        if (userInfo.isAttented()) {
            tv_attention.setText("取消关注");
        } else {
            tv_attention.setText("+ 关注");
        }
    }

    @Override
    public void showAttentionError(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showToast(errorMsg);
    }

    private void bindUserInfo(UserInfoEntity userInfo) {
        // An authStatus of 1 shows the userName and the auth badge below. Any other value shows
        // the nickname and hides the badge.
        if (userInfo.getAuthStatus() == 1) {
            tv_user_name.setText(userInfo.getUserName());
        } else {
            tv_user_name.setText(userInfo.getNickName());
        }

        tv_user_job.setText(userInfo.getEntName() == null ? "" : userInfo.getEntName());

        // A null or empty avatar skips loading and leaves whatever iv_user_header already shows.
        if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
            ImageLoadHelper.loadImage(this, userInfo.getUserAvatar(), iv_user_header,
                    ImageLoadHelper.ImageType.HEAD_IMAGE);
        }

        tv_fans.setText(KeyboardUtils.formatCount(userInfo.getFansCnt(), 999));
        tv_favour.setText(KeyboardUtils.formatCount(userInfo.getPraiseCnt(), 999));
        tv_answer.setText(KeyboardUtils.formatCount(userInfo.getAnswerCnt(), 999));

        if (userId == null) {
            tv_attention.setVisibility(View.GONE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
            // Reads the field, which showUserInfo set to the same object that was passed in.
            if (this.userInfo.isAttented()) {
                tv_attention.setText("取消关注");
            } else {
                tv_attention.setText("+ 关注");
            }
        }

        if (userInfo.getAuthStatus() == 1) {
            imv_auth_v.setVisibility(View.VISIBLE);
        } else {
            imv_auth_v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK receive the results of screens it launched for sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareHelper.cancelShare();
    }
}
