/*
 * Runs the settings screen and sends every row tap through one onClick switch. On open it reads
 * the stored user id and shows the image disk cache size in megabytes. Logout clears the stored
 * token, user id and login flag, drops QQ and WeChat authorisation, then finishes with RESULT_OK.
 * Account and safety opens directly when logged in and goes through LoginActivity otherwise. The
 * message switch moves its knob and calls addAlias or removeAlias, and clear cache empties the
 * disk cache and then reads its size again.
 */
package cn.lanvelin.circle.modular.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.AccountContract;
import cn.lanvelin.circle.modular.presenter.ChangePasswordPresenter;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ShareHelper;
import cn.lanvelin.circle.util.ToastUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;

/**
 *
 * 设置界面
 */
public class SettingActivity extends BaseMvpActivity implements AccountContract.View{


    /**
     * 安全退出按钮
     */
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    /**
     * 账号与安全
     */
    @BindView(R.id.rly_account_safe)
    RelativeLayout rly_account_safe;
    /**
     * 消息提醒
     */
    @BindView(R.id.rl_switch)
    RelativeLayout rl_switch;
    /**
     * 关于我们
     */
    @BindView(R.id.rly_about_us)
    RelativeLayout rly_about_us;
    /**
     *  switch_view
     */
    @BindView(R.id.view_switch)
    View view_switch;

    @BindView(R.id.rly_clear_cache)
    RelativeLayout rly_clear_cache;

    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;


    /**
     * Starts false each time the screen opens and is not read from storage, so the first tap
     * always takes the on branch, whatever was chosen before.
     */
    private boolean switchOn = false;


    /**
     * Read once in initPromptLayout; the switch uses this copy, while logout reads user_id from
     * storage again.
     */
    private String userId;


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * createPresenter returns this, so the base class holds a ChangePasswordPresenter bound to
     * this view.
     */
    protected AccountContract.Presenter newPresenter(){
        return new ChangePasswordPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("设置");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        userId = PreferenceCache.getString("user_id");
        // The size is shown in megabytes with an "M" suffix; for example, 1572864 bytes gives 1536
        // KB, then 1.5, shown as "1.50M".
        tv_cache_size.setText(formatSize(ImageLoadHelper.getDiskCacheSize(MyApplication.getInstance())) + "M");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    @OnClick({R.id.tv_logout, R.id.rly_account_safe, R.id.rl_switch, R.id.rly_about_us, R.id.rly_clear_cache})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // This id is not among the @OnClick ids, so this case runs only when another caller
            // passes that view here; it closes the screen.
            case R.id.base_title_left_img:
                finish();
                break;
            case R.id.tv_logout:
                // removeAlias gets user_id before the next lines blank it; moving this call below
                // them would pass an empty string.
                MyApplication.getInstance().removeAlias(PreferenceCache.getString("user_id"));
                PreferenceCache.putString("token", "");
                PreferenceCache.putString("user_id", "");
                PreferenceCache.putBoolean("is_user_login", false);
                ShareHelper.deleteOauth(this, SHARE_MEDIA.QQ, ShareHelper.authListener);
                ShareHelper.deleteOauth(this, SHARE_MEDIA.WEIXIN, ShareHelper.authListener);
                // Finishing with RESULT_OK lets the caller see that logout ran, while the other
                // ways out leave the result unset.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.rly_account_safe:
                if (PreferenceCache.getBoolean("is_user_login")){
                    launchActivity(AccountAndSafeActivity.class);
                }else {
                    // When not logged in, the target's class name goes under clazzName with a null
                    // transmitBundle, and LoginActivity is opened instead of the account screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("clazzName", AccountAndSafeActivity.class.getName());
                    bundle.putBundle("transmitBundle" , null);
                    startActivityWithBundle(LoginActivity.class, bundle);
                }
                break;
            case R.id.rl_switch:
                // Both branches build the same 28dp square knob; only the track background and the
                // left or right alignment differ. The alias call is skipped when userId is null or
                // empty.
                if (switchOn){
                    rl_switch.setBackgroundResource(R.drawable.shape_gray_white_rectangle);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 28.0F), DensityUtil.dp2px(this, 28.0F));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    view_switch.setLayoutParams(layoutParams);
                    view_switch.setBackgroundResource(R.drawable.shape_gray_circle);

                    if (!TextUtils.isEmpty(userId)) {
                        MyApplication.getInstance().removeAlias(userId);
                    }
                }else {
                    rl_switch.setBackgroundResource(R.drawable.shape_green_rectangle);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 28.0F), DensityUtil.dp2px(this, 28.0F));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    view_switch.setLayoutParams(layoutParams);
                    view_switch.setBackgroundResource(R.drawable.shape_gray_circle);

                    if (!TextUtils.isEmpty(userId)) {
                        MyApplication.getInstance().addAlias(userId);
                    }
                }
                // The flag flips only after the layout change, so the branch above always acts on
                // the state before the tap: off to on calls addAlias, on to off calls removeAlias.
                switchOn = !switchOn ? true : false;
                break;
            case R.id.rly_about_us:
                launchActivity(AboutUsActivity.class);
                break;
            case R.id.rly_clear_cache:
                ImageLoadHelper.clearDiskCache(MyApplication.getInstance());
                ToastUtil.showToast("清除缓存成功");
                // The size is read again after clearing instead of being set to zero, so anything
                // the clear left behind still shows.
                tv_cache_size.setText(formatSize(ImageLoadHelper.getDiskCacheSize(MyApplication.getInstance())) + "M");
                break;
            default:
                break;
        }
    }

    // 格式化单位
    private String formatSize(long size) {
        // Zero or negative sizes give "0". Positive sizes in bytes are divided by 1024 twice, and
        // rounded half-up to two places. For example, 1048576 becomes 1, shown as "1.00". Every
        // divisor is a power of two, so divide without a scale always ends and cannot throw.
        BigDecimal bigDecimal = new BigDecimal(0);
        if (size > 0) {
            BigDecimal bytes = new BigDecimal(size);
            BigDecimal kilobytes = bytes.divide(new BigDecimal(1024));
            BigDecimal megabytes = kilobytes.divide(new BigDecimal(1024));
            bigDecimal = megabytes.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return bigDecimal.toString();
    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onChangeFailed(String errorMsg) {

    }
}
