/*
 * Shows the "my" page: the profile header, the user's counters, and entry points to follow lists,
 * collections, topics, answers, settings and feedback. The login flag in PreferenceCache is reread
 * on resume, on lazy load, on refresh and when returning from other screens, and initViews
 * switches between the logged-out placeholders and the logged-in layout. In this class profile
 * data is requested only from the swipe-refresh listener; onUserInfoSuccess and onUserInfoFail
 * then stop the spinner and store or clear userInfo. Entries that need a login either open their
 * target directly or open LoginActivity with the target class and the extras to forward.
 */
package cn.lanvelin.circle.modular.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpFragment;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.activity.CarryFragmentActivity;
import cn.lanvelin.circle.modular.activity.FeedbackActivity;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.activity.PersonInfoEditActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.activity.SettingActivity;
import cn.lanvelin.circle.modular.contract.MyContract;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.presenter.UserInfoPresenter;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.KeyboardUtils;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;
import cn.lanvelin.circle.widget.AutoSwipeRefreshLayout;
import cn.lanvelin.circle.widget.CircleImageView;

public class MyFragment extends BaseMvpFragment implements MyContract.View {

    @BindView(R.id.rl_my_page)
    LinearLayout rl_my_page;// 我的页面（个人信息页面）

    @BindView(R.id.iv_user_header) // 用户头像
    CircleImageView iv_user_header;

    @BindView(R.id.imv_auth_v)
    ImageView imv_auth_v;

    @BindView(R.id.tv_user_name) // 用户名
    TextView tv_user_name;

    @BindView(R.id.tv_user_job)
    TextView tv_user_job;

    @BindView(R.id.tv_fans) // 用户粉丝数量
    TextView tv_fans;

    @BindView(R.id.tv_favour) // 用户点赞数量
    TextView tv_favour;

    @BindView(R.id.tv_answer) // 用户回答数量
    TextView tv_answer;

    @BindView(R.id.lyt_my_info)
    LinearLayout lyt_my_info;

    @BindView(R.id.lyt_feed_back)
    LinearLayout lyt_feed_back;

    @BindView(R.id.lyt_setting)
    LinearLayout lyt_setting;

    @BindView(R.id.lyt_myattention_person)
    LinearLayout lyt_myattention_person;

    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.srl_content)
    AutoSwipeRefreshLayout srl_content;

    /**
     * Cached copy of the "is_user_login" preference, refreshed before each decision that depends
     * on it.
     */
    private boolean isLogin;

    /**
     * Last profile loaded; null means nothing is loaded, which lets lazyLoad and initViews start a
     * refresh again.
     */
    private UserInfoEntity userInfo;

    /**
     * 请求码：返回后刷新用户信息
     */
    public static final int REQUEST_REFRESH = 1;
    /**
     * 请求码：返回后按登录状态更新页面
     */
    public static final int REQUEST_UPDATE = 2;

    @Override
    protected Presenter createPresenter() {
        return createMyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Ignores its view argument, so other methods call it with null to re-sync the page with the
     * stored login flag.
     */
    @Override
    protected void initViews(View view) {
        isLogin = PreferenceCache.getBoolean("is_user_login");
        // Logged out: the login button replaces the info block, the header stops being clickable,
        // counters show "0" and any cached profile is dropped.
        if(!isLogin){
            lyt_my_info.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
            iv_user_header.setImageResource(R.mipmap.user_header_img_default);
            iv_user_header.setClickable(false);
            tv_fans.setText("0");
            tv_favour.setText("0");
            tv_answer.setText("0");
            userInfo = null;
        }else{
            lyt_my_info.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            iv_user_header.setClickable(true);
            // When logged in, the refresh animation starts only if no profile is cached yet and a
            // presenter exists, so resuming with loaded data does not refetch it.
            if(userInfo==null && presenter!=null){
                srl_content.animateRefreshStart();
            }
        }
    }

    /**
     * Re-applies the login state each time the page returns, for example after logging out from
     * settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews(null);
    }

    /**
     * Starts a load only when all three hold: no cached profile, logged in, and a presenter
     * present.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        isLogin = PreferenceCache.getBoolean("is_user_login");
        if(userInfo==null && isLogin && presenter != null){
            srl_content.animateRefreshStart();
        }
    }

    @Override
    protected void initListeners(View view) {
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLogin = PreferenceCache.getBoolean("is_user_login");
                // Logged in: fetch the profile. Logged out: stop the spinner right away and send
                // the user to log in instead.
                if(isLogin && presenter != null){
                    ((MyContract.Presenter)presenter).loadUserInfo();
                }else{
                    MyFragment.this.srl_content.setRefreshing(false);
                    launchForResult(getContext(),LoginActivity.class,REQUEST_CODE);
                }
            }
        });
    }

    /**
     * Starts the refresh animation only for a logged-in user; isLogin here is whatever the last
     * read set.
     */
    @Override
    protected boolean loadData() {
        if(isLogin) {
            srl_content.animateRefreshStart();
        }
        return true;
    }

    protected MyContract.Presenter createMyPresenter() {
        return new UserInfoPresenter(this);
    }

    /**
     * Shared handler for the listed views. Feedback and settings open without a login check, and
     * the header is only clickable when logged in.
     */
    @OnClick({R.id.lyt_myattention_person, R.id.lyt_feed_back,R.id.lyt_setting,R.id.rl_my_page
            ,R.id.ll_my_collection,R.id.ll_my_question,R.id.ll_my_response,R.id.iv_user_header
            ,R.id.btn_login})
    public void onClick(View view){
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.lyt_setting://设置系统设置
                launchForResult(getContext(),SettingActivity.class,MyFragment.REQUEST_UPDATE);
                break;
            // Same pattern for the follow, collection, topic and answer entries: when logged in,
            // CarryFragmentActivity opens with a fragment_type and view_name; otherwise
            // LoginActivity receives the class name in clazzName plus those same extras in
            // transmitBundle to pass on.
            case R.id.lyt_myattention_person://我关注的人
                if(isLogin){
                    bundle.putInt("fragment_type",2013);
                    bundle.putString("view_name","我的关注");
                    startActivityWithBundle(CarryFragmentActivity.class,bundle);
                }else{
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("clazzName",CarryFragmentActivity.class.getName());
                    Bundle transmitBundle = new Bundle();
                    transmitBundle.putInt("fragment_type",2013);
                    transmitBundle.putString("view_name","我的关注");
                    loginBundle.putBundle("transmitBundle",transmitBundle);
                    startActivityWithBundle(LoginActivity.class,loginBundle);
                }
                break;
            case R.id.lyt_feed_back://意见反馈
                launchActivity(FeedbackActivity.class);
                break;
            case R.id.ll_my_collection://我的收藏
                if(isLogin){
                    bundle.putInt("fragment_type",3003);
                    bundle.putString("view_name","我的收藏");
                    startActivityWithBundle(CarryFragmentActivity.class,bundle);
                }else{
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("clazzName",CarryFragmentActivity.class.getName());
                    Bundle transmitBundle = new Bundle();
                    transmitBundle.putInt("fragment_type",3003);
                    transmitBundle.putString("view_name","我的收藏");
                    loginBundle.putBundle("transmitBundle",transmitBundle);
                    startActivityWithBundle(LoginActivity.class,loginBundle);
                }
                break;
            case R.id.ll_my_question://我的话题
                if(isLogin){
                    bundle.putInt("fragment_type",2012);
                    bundle.putString("view_name","我发布的话题");
                    startActivityWithBundle(CarryFragmentActivity.class,bundle);
                }else{
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("clazzName",CarryFragmentActivity.class.getName());
                    Bundle transmitBundle = new Bundle();
                    transmitBundle.putInt("fragment_type",2012);
                    transmitBundle.putString("view_name","我发布的话题");
                    loginBundle.putBundle("transmitBundle",transmitBundle);
                    startActivityWithBundle(LoginActivity.class,loginBundle);
                }
                break;
            case R.id.ll_my_response://我的回复
                if(isLogin){
                    bundle.putInt("fragment_type",2011);
                    bundle.putString("view_name","我的回答和想法");
                    startActivityWithBundle(CarryFragmentActivity.class,bundle);
                }else{
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("clazzName",CarryFragmentActivity.class.getName());
                    Bundle transmitBundle = new Bundle();
                    transmitBundle.putInt("fragment_type",2011);
                    transmitBundle.putString("view_name","我的回答和想法");
                    loginBundle.putBundle("transmitBundle",transmitBundle);
                    startActivityWithBundle(LoginActivity.class,loginBundle);
                }
                break;
            // The own home page needs no extras, so the login path sends a null transmitBundle.
            case R.id.rl_my_page:
                if(isLogin){
                    launchActivity(PersonMainPageActivity.class);
                }else{
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("clazzName",PersonMainPageActivity.class.getName());
                    loginBundle.putBundle("transmitBundle",null);
                    startActivityWithBundle(LoginActivity.class,loginBundle);
                }
                break;
            // Passes the whole cached UserInfoEntity, which may still be null, under the "user_id"
            // key; a RESULT_OK reply restarts the refresh in onActivityResult.
            case R.id.iv_user_header:
                Bundle userBundle = new Bundle();
                userBundle.putSerializable("user_id", userInfo);
                launchForResultWithBundle(getContext(),PersonInfoEditActivity.class,REQUEST_REFRESH,userBundle);
                break;
            case R.id.btn_login:
                launchForResult(getContext(),LoginActivity.class,REQUEST_CODE);
                break;
        }

    }

    @Override
    public void onUserInfoSuccess(UserInfoEntity infoEntity) {
        userInfo = infoEntity;
        // Nick name and auth status are saved to PreferenceCache so that other screens can read
        // them.
        PreferenceCache.putString("user_nick_name",userInfo.getNickName());
        PreferenceCache.putInt("user_auth_status",userInfo.getAuthStatus());
        srl_content.setRefreshing(false);
        bindUserInfo(infoEntity);
        // Runs after bindUserInfo, so if the login flag is false by then, the logged-out
        // placeholders overwrite the bound data and userInfo is cleared again.
        initViews(null);
    }

    /**
     * Clearing userInfo means the next lazyLoad or logged-in initViews will try loading again.
     */
    @Override
    public void onUserInfoFail(String error) {
        userInfo = null;
        ToastUtil.showToast(error);
        srl_content.setRefreshing(false);
    }

    /**
     * After returning from another screen, a logged-in user gets a fresh load, otherwise the
     * logged-out layout is restored.
     */
    @Override
    protected void onRequestResult(int requestCode) {
        super.onRequestResult(requestCode);
        isLogin = PreferenceCache.getBoolean("is_user_login");
        if(isLogin){
            srl_content.animateRefreshStart();
        }else{
            initViews(null);
        }
    }

    /**
     * Auth status 1 shows the user name and the verification badge; any other status shows the
     * nick name and hides the badge.
     */
    private void bindUserInfo(UserInfoEntity infoEntity){
        if(infoEntity.getAuthStatus()==1){
            tv_user_name.setText(infoEntity.getUserName());
        }else{
            tv_user_name.setText(infoEntity.getNickName());
        }
        // A null company name becomes an empty string so the previous text is cleared.
        tv_user_job.setText(infoEntity.getEntName()==null?"":infoEntity.getEntName());

        // The avatar is loaded only when the URL is non-empty, otherwise the image already shown
        // stays in place.
        if(!TextUtils.isEmpty(infoEntity.getUserAvatar())){
            ImageLoadHelper.loadImage(getContext(),infoEntity.getUserAvatar(),iv_user_header,ImageLoadHelper.ImageType.HEAD_IMAGE);
        }
        // 用户粉丝数量
        tv_fans.setText(KeyboardUtils.formatCount(infoEntity.getFansCnt(),999));
        // 用户点赞数量
        tv_favour.setText(KeyboardUtils.formatCount(infoEntity.getPraiseCnt(),999));
        // 用户回答数量
        tv_answer.setText(KeyboardUtils.formatCount(infoEntity.getAnswerCnt(),999));
        if(infoEntity.getAuthStatus() == 1){
            imv_auth_v.setVisibility(View.VISIBLE);
        }else{
            imv_auth_v.setVisibility(View.GONE);
        }
    }

    /**
     * Only RESULT_OK replies are handled: REQUEST_REFRESH restarts the profile load and
     * REQUEST_UPDATE re-applies the login state; other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_REFRESH:
                    srl_content.animateRefreshStart();
                    break;
                case REQUEST_UPDATE:
                    initViews(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the swipe spinner along with the base loading dialog so that both indicators end
     * together.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        srl_content.setRefreshing(false);
    }
}
