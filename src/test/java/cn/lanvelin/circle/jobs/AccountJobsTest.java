/*
 * Drives the account flows end to end under Robolectric, through the app's own screens. Each test
 * seeds accounts with StandIn.register or StandIn.logIn, builds an activity, fills fields with
 * type and clicks with tap, then waits with StandIn.await for the asynchronous server reply before
 * checking PreferenceCache, the push agent's aliases or the latest ShadowToast. Robolectric does
 * not run the activity stack, so each next screen is built from the intent the previous one
 * recorded, and results are handed back by hand with receiveResult. Tests that cut the network do
 * it through the standIn rule field, with stop and resume.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.AboutUsActivity;
import cn.lanvelin.circle.modular.activity.AccountAndSafeActivity;
import cn.lanvelin.circle.modular.activity.ForgetPwdActivity;
import cn.lanvelin.circle.modular.activity.GuidePageActivity;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.activity.PasswordChangeActivity;
import cn.lanvelin.circle.modular.activity.RegisterActivity;
import cn.lanvelin.circle.modular.activity.RegisterProtocalActivity;
import cn.lanvelin.circle.modular.activity.SettingActivity;
import cn.lanvelin.circle.modular.activity.SmsFastLoginActivity;
import cn.lanvelin.circle.modular.activity.WelcomeActivity;
import cn.lanvelin.circle.server.StubServer;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.widget.CommTabLayout;

import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Jobs J1–J9: login, registration, passwords and settings, through the app's screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A new rule instance per test; the network-cutting tests call stop and resume on this field.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Sets the whole text in one setText call rather than typing it key by key; any validation
     * happens only when a button is tapped.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(Activity activity, int id) {
        // performClick runs the click listener synchronously on the test thread.
        activity.findViewById(id).performClick();
        // Running the looper also delivers what the click posted, such as toasts and started
        // activities, before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginStoresTheSessionAndReturns() {
        StandIn.register("13800000001", "secret12", "阿明");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_member_id, "13800000001");
        type(login, R.id.edit_passwd, "secret12");
        tap(login, R.id.btn_login);

        // The login reply arrives off the main thread, so the test waits for the screen to finish
        // before it reads the stored session.
        StandIn.await(login::isFinishing);
        assertTrue(PreferenceCache.getBoolean("is_user_login"));
        String userId = PreferenceCache.getString("user_id");
        assertFalse(PreferenceCache.getString("token").isEmpty());
        // The user_id stored at login must also be registered as a push alias.
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getAliases().contains(userId));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndMalformedInputSendsNothing() {
        StandIn.register("13800000002", "secret12", "阿红");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A seven-digit number fails the app's phone-format check before any request is sent, so
        // its toast is already present when tap returns, with no await.
        type(login, R.id.edit_member_id, "1380000");
        type(login, R.id.edit_passwd, "secret12");
        tap(login, R.id.btn_login);
        String malformed = ShadowToast.getTextOfLatestToast();
        assertEquals("手机号码格式不正确", malformed);

        type(login, R.id.edit_member_id, "13800000002");
        type(login, R.id.edit_passwd, "wrong123");
        tap(login, R.id.btn_login);
        // Waits for the latest toast to differ from the format message, because the server's reply
        // comes later and the old toast would otherwise match at once.
        StandIn.await(() -> !malformed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceCache.getBoolean("is_user_login"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginTheServerNeverAnswersEndsItsLoadingAfterThirtySeconds() throws Exception {
        StandIn.register("13800000016", "secret12", "阿等");
        // Stopping the StandIn frees its port, so a plain ServerSocket can bind the same address;
        // it never calls accept, but the OS queues up to 50 connections, so the client connects
        // and then waits for a reply that never comes.
        standIn.stop();
        try (ServerSocket silent = new ServerSocket(StubServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            LoginActivity login = passwordLogin("13800000016", "secret12");
            assertTrue(LoadingDialogHelper.isShowing());
            // Polls for up to 35 s, which is 5 s longer than the 30 s the loading dialog is
            // expected to last; each 200 ms real-time sleep is followed by an idle, so callbacks
            // posted from the network thread get run.
            long end = System.currentTimeMillis() + 35000;
            while (LoadingDialogHelper.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(LoadingDialogHelper.isShowing());
            assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
        // resume comes after the try block, so the socket is already closed and the port free
        // again when it runs.
        standIn.resume();
    }

    /** Starts the app from its launcher with its permissions granted; returns what it opens after 1 s. */
    private static Intent startApp() {
        // The permissions are granted before WelcomeActivity is created, so its setup already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor advances the looper's clock by 1000 ms and runs the delayed messages that fall
        // due by then, without any real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Returns null when the welcome screen started nothing within that simulated second.
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Returns without waiting; each caller then waits either for the screen to finish or for a
     * toast.
     */
    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_member_id, phone);
        type(login, R.id.edit_passwd, password);
        tap(login, R.id.btn_login);
        return login;
    }

    /**
     * Compares against the latest toast only; if that text is already the latest toast, the wait
     * ends at once.
     */
    private static void awaitToast(String text) {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers a package with the shadow package manager, so the app's check for an installed
     * client of that package finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void startRefreshesALoggedInUsersToken() {
        StandIn.logIn("13800000010", "secret12", "阿启");
        String token = PreferenceCache.getString("token");
        // isFirst set to true means the guide has already been seen, so startApp skips it; the
        // test then waits for the token request that the start triggers.
        PreferenceCache.putBoolean("isFirst", true);
        startApp();

        // Waits on the flag that the app's token request sets on success, then checks that the
        // stored token was replaced.
        StandIn.await(() -> PreferenceCache.getBoolean("requestTokenSuccess"));
        assertFalse(PreferenceCache.getString("token").isEmpty());
        assertNotEquals(token, PreferenceCache.getString("token"));
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        // Fresh preferences leave isFirst unset, so the welcome screen opens the guide.
        Intent guideIntent = startApp();
        assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Five pages; the start button is on the last one, index 4.
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to the page without animation, then idles so its views are attached before the
        // text search.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> start = new ArrayList<>();
        pager.findViewsWithText(start, "立刻体验", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();

        assertTrue(PreferenceCache.getBoolean("isFirst"));
        assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // A second start, with isFirst now true, goes straight to MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginMakesTheUserOnceAndCancelLeavesTheUserOut() {
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        UMShareAPI share = UMShareAPI.get(RuntimeEnvironment.getApplication());
        // WEIXIN is given no platform info, and the test expects the 取消授权 toast, with no login
        // stored and the screen left open.
        share.setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
        LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(cancelled, R.id.tv_login_weixin);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.isFinishing());
        assertFalse(PreferenceCache.getBoolean("is_user_login"));

        Map<String, String> identity = new HashMap<>();
        identity.put("uid", "qq-openid-1");
        identity.put("name", "小企鹅");
        identity.put("gender", "男");
        identity.put("iconurl", "");
        share.setPlatformInfo(SHARE_MEDIA.QQ, identity);
        String userId = null;
        // Two QQ logins with the same uid: the first fixes the user_id, and the second must end
        // with that same user_id, so the user is created only once.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login, R.id.tv_login_qq);
            StandIn.await(login::isFinishing);
            assertTrue(PreferenceCache.getBoolean("is_user_login"));
            assertEquals("小企鹅", PreferenceCache.getString("user_nick_name"));
            if (userId == null) {
                userId = PreferenceCache.getString("user_id");
            }
            assertEquals(userId, PreferenceCache.getString("user_id"));
        }
    }

    @Test
    public void smsLoginSendsACodeAndHandsTheLoginBack() {
        StandIn.register("13800000011", "secret12", "阿信");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_message_login);
        // The SMS screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult and is reused to route the result back.
        Intent smsIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        SmsFastLoginActivity sms = Robolectric.buildActivity(SmsFastLoginActivity.class, smsIntent).setup().get();
        type(sms, R.id.edit_phone, "13800000011");
        tap(sms, R.id.tv_get_verfiy);
        // Once the code is sent, the button shows a countdown ending in s后重新获取 and is disabled.
        StandIn.await(() -> text(sms, R.id.tv_get_verfiy).endsWith("s后重新获取"));
        assertFalse(sms.findViewById(R.id.tv_get_verfiy).isEnabled());

        String code = StubServer.lastSmsCode("13800000011");
        // Appending a digit makes a code that cannot match the one the server sent.
        type(sms, R.id.edit_verfiy, code + "0");
        tap(sms, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(sms.isFinishing());

        type(sms, R.id.edit_verfiy, code);
        tap(sms, R.id.btn_login);
        StandIn.await(sms::isFinishing);
        // The result is delivered to the login screen by hand; it must then finish with the
        // session stored and the nickname from the account.
        shadowOf(login).receiveResult(smsIntent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        assertTrue(login.isFinishing());
        assertTrue(PreferenceCache.getBoolean("is_user_login"));
        assertEquals("阿信", PreferenceCache.getString("user_nick_name"));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws IOException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_fast_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        tap(register, R.id.tv_reg_protocal);
        RegisterProtocalActivity agreement = Robolectric.buildActivity(RegisterProtocalActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) agreement.findViewById(R.id.web_content)).getLastLoadedUrl();
        // The agreement URL must begin with the first entry of R.array.html_url, and the page
        // fetched from it over OkHttp must contain 用户协议.
        assertTrue(url.startsWith(agreement.getResources().getStringArray(R.array.html_url)[0]));
        Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("用户协议"));

        type(register, R.id.edit_phone, "13800000012");
        tap(register, R.id.tv_get_verfiy);
        awaitToast("短信验证码发送成功");
        type(register, R.id.edit_verify, StubServer.lastSmsCode("13800000012"));
        type(register, R.id.edit_password, "secret12");
        // A confirmation that differs from the password is checked on the device, so its toast
        // appears with no await.
        type(register, R.id.edit_password_confirm, "secret13");
        type(register, R.id.edit_company, "云帆");
        type(register, R.id.edit_position, "工程师");
        tap(register, R.id.btn_register);
        assertEquals("密码前后两次输入不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_password_confirm, "secret12");
        tap(register, R.id.btn_register);
        // With matching passwords, a missing nickname is the next check, still on the device.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_nick_name, "阿注");
        tap(register, R.id.btn_register);
        // Only with every field valid does the request go out; the success toast arrives later and
        // the screen finishes.
        awaitToast("注册成功,您可以用账号密码登录");
        assertTrue(register.isFinishing());

        LoginActivity again = passwordLogin("13800000012", "secret12");
        StandIn.await(again::isFinishing);
        assertEquals("阿注", PreferenceCache.getString("user_nick_name"));
    }

    @Test
    public void forgotPasswordResetsWithACode() {
        StandIn.register("13800000013", "secret12", "阿忘");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_passwd);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.edit_phone, "13800000013");
        tap(forget, R.id.tv_get_verfiy);
        StandIn.await(() -> text(forget, R.id.tv_get_verfiy).endsWith("s后重新获取"));
        type(forget, R.id.edit_smsCode, StubServer.lastSmsCode("13800000013"));
        type(forget, R.id.edit_passwd, "newpass1");
        type(forget, R.id.edit_passwd_comfirm, "newpass1");
        tap(forget, R.id.btn_chang_passwd);
        awaitToast("密码重置成功，请用新的账号密码登录");
        assertTrue(forget.isFinishing());

        // After the reset, the old password must be rejected with 密码错误 and must leave no session.
        passwordLogin("13800000013", "secret12");
        awaitToast("密码错误");
        assertFalse(PreferenceCache.getBoolean("is_user_login"));
        LoginActivity fresh = passwordLogin("13800000013", "newpass1");
        StandIn.await(fresh::isFinishing);
        assertTrue(PreferenceCache.getBoolean("is_user_login"));
    }

    @Test
    public void changePasswordFromSettings() throws InterruptedException {
        StandIn.logIn("13800000014", "secret12", "阿改");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.rly_account_safe);
        AccountAndSafeActivity safe = Robolectric.buildActivity(AccountAndSafeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("阿改", text(safe, R.id.tv_user_name));
        tap(safe, R.id.rly_password_change);
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();

        type(change, R.id.edit_old_pwd, "wrong123");
        type(change, R.id.edit_new_pwd, "newpass2");
        type(change, R.id.edit_new_pwd_confirm, "newpass2");
        // Each submit goes through the title bar's right button, with the wait described at
        // submit.
        submit(change);
        // A wrong old password yields the server's failure text, and the screen stays open for the
        // retry.
        awaitToast("修改失败：原密码错误");
        type(change, R.id.edit_old_pwd, "secret12");
        submit(change);
        awaitToast("修改成功");
        assertTrue(change.isFinishing());

        LoginActivity login = passwordLogin("13800000014", "newpass2");
        StandIn.await(login::isFinishing);
    }

    /** The title bar's right button; BaseMvpActivity drops a title click within 500 ms (wall clock) of the last click. */
    private static void submit(Activity activity) throws InterruptedException {
        // Real-time sleep: the guard reads the wall clock, so idling the looper would not let the
        // 500 ms pass.
        Thread.sleep(500);
        tap(activity, R.id.base_title_right_layout);
    }

    @Test
    public void settingsSwitchAliasClearCacheAboutAndLogOut() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String userId = StandIn.logIn("13800000015", "secret12", "阿设");
        PushAgent push = PushAgent.getInstance(app);
        // The alias is removed first, so that the first switch tap visibly adds it and the second
        // visibly removes it.
        push.deleteAlias(userId);
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        assertTrue(cache.mkdirs());
        try (RandomAccessFile image = new RandomAccessFile(new File(cache, "image.0"), "rw")) {
            // 8L << 20 is 8,388,608 bytes, which the settings screen reports as 8.00M; after
            // clearing, it reports 0M.
            image.setLength(8L << 20);
        }
        install("com.tencent.mobileqq");
        UMShareAPI.get(app).setPlatformInfo(SHARE_MEDIA.QQ, Collections.singletonMap("uid", "qq-openid-2"));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((CommTabLayout) main.findViewById(R.id.tablayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.lyt_setting);
        // Settings is opened for a result, so its intent is kept for receiveResult after logout.
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();

        tap(settings, R.id.rl_switch);
        assertTrue(push.getAliases().contains(userId));
        tap(settings, R.id.rl_switch);
        assertFalse(push.getAliases().contains(userId));

        assertEquals("8.00M", text(settings, R.id.tv_cache_size));
        tap(settings, R.id.rly_clear_cache);
        assertEquals("0M", text(settings, R.id.tv_cache_size));

        tap(settings, R.id.rly_about_us);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("圈子 v1.0", text(about, R.id.tv_app_version));

        // A third tap turns the alias back on, so the logout below is what must remove it.
        tap(settings, R.id.rl_switch);
        tap(settings, R.id.tv_logout);
        assertTrue(settings.isFinishing());
        assertFalse(push.getAliases().contains(userId));
        assertEquals("", PreferenceCache.getString("token"));
        assertEquals("", PreferenceCache.getString("user_id"));
        assertFalse(PreferenceCache.getBoolean("is_user_login"));
        // Delivering the settings result lets the main screen switch back to its logged-out view:
        // login button shown, user info hidden.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lyt_my_info).getVisibility());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_login_qq);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
    }
}
