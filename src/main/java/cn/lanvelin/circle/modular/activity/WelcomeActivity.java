/*
 * Shows a splash screen that turns off MobclickAgent's activity duration tracking and asks for
 * five runtime permissions. Denial shows a toast and closes the screen. Completion waits one
 * second on a main-thread handler, then opens MainTabActivity or GuidePageActivity depending on
 * the isFirst flag. Separately, initListeners may ask WelcomePresenter for a token. The back key
 * is consumed, so it cannot be used to leave this screen.
 */
package cn.lanvelin.circle.modular.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.callback.ResultCallback;
import cn.lanvelin.circle.modular.contract.WelcomeContract;
import cn.lanvelin.circle.modular.presenter.WelcomePresenter;
import cn.lanvelin.circle.util.DateUtils;
import cn.lanvelin.circle.util.PermissionUtils;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *
 * 欢迎页
 */
public class WelcomeActivity extends BaseMvpActivity implements WelcomeContract.View{

    /**
     * Splash delay in milliseconds before the runnable in goToMainTab fires.
     */
    private final long delayMillis = 1000;

    /**
     * Bound to the main looper so the delayed launch runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initPromptLayout() {
        // 请求所需权限，全部授予后进入主页，否则退出
        MobclickAgent.openActivityDurationTrack(false);
        PermissionUtils.requestPermissions(this, new ResultCallback(){

            @Override
            public void onResult(List<String> deniedPermissions) {
                ToastUtil.showToast("您禁止了相关手机权限");
                finish();
            }

            @Override
            public void onFinished() {
                goToMainTab();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected WelcomeContract.Presenter newPresenter(){
        return new WelcomePresenter(this);
    }

    @Override
    protected void initListeners() {
        // Only logged-in users refresh the token. The request is skipped only when isWithinOneDay holds
        // for the stored time and the last request succeeded.
        if (PreferenceCache.getBoolean("is_user_login")){
            long requestTokenTime = PreferenceCache.getLong("requestTokenTime");
            if (DateUtils.isWithinOneDay(requestTokenTime) && PreferenceCache.getBoolean("requestTokenSuccess")) {
                return;
            }

            ((WelcomeContract.Presenter) presenter).requestToken();
        }
    }

    private void goToMainTab(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When isFirst reads true the app goes to MainTabActivity; any other value shows
                // GuidePageActivity.
                launchActivity(PreferenceCache.getBoolean("isFirst") ? MainTabActivity.class : GuidePageActivity.class);
                finish();
            }
        }, delayMillis);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back presses, so the delayed launch cannot be cut short that
        // way; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
