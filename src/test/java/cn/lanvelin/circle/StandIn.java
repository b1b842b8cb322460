package cn.lanvelin.circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;

import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.network2.ApiService;
import cn.lanvelin.circle.network2.RetrofitClient;
import cn.lanvelin.circle.server.StubServer;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.util.PreferenceCache;

import com.alibaba.fastjson.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Job tests' rule: each test is a fresh start of the app, with the backend stand-in on 127.0.0.1
 * (the app's base_url) started with empty state and stopped after.
 */
public class StandIn extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws IOException, ReflectiveOperationException {
        freshProcess();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /**
     * FragmentFactory's cache and the loading dialog's timeout timer live as long as the app's
     * process: a new start of the app begins without them.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        Field cache = FragmentFactory.class.getDeclaredField("fragmentCache");
        cache.setAccessible(true);
        ((SparseArray<?>) cache.get(null)).clear();
        LoadingDialogHelper.reset();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void stop() {
        server.stop();
    }

    public void restart() throws IOException {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /** After stop(): the network comes back, and the stand-in answers with the state it had. */
    public void resume() throws IOException {
        server = server.resume();
    }

    /**
     * Replies are fetched on a worker thread and handed to the main looper: runs the main looper
     * until the condition holds, for at most 10 s.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric runs a view animation to its end without the view's onAnimationEnd, from which a
     * SwipeRefreshLayout spinner started from code begins its refresh on a device: such a spinner,
     * refreshing with its animation over and its progress not yet running, gets that call here,
     * once for each run of that animation (Robolectric also ends the endless progress after a few
     * turns).
     */
    public static void spinnerDone(SwipeRefreshLayout spinner) {
        View circle = ReflectionHelpers.getField(spinner, "mCircleView");
        Animatable progress = ReflectionHelpers.getField(spinner, "mProgress");
        if (spinner.isRefreshing() && circle.getAnimation() == null && !progress.isRunning()
                && (ended(spinner, "mScaleAnimation") | ended(spinner, "mAnimateToCorrectPosition"))) {
            ReflectionHelpers.callInstanceMethod(circle, "onAnimationEnd");
        }
    }

    /** Whether a start animation of the spinner has run to its end; it is then marked as not run. */
    private static boolean ended(SwipeRefreshLayout spinner, String field) {
        Animation start = ReflectionHelpers.getField(spinner, field);
        if (start == null || !start.hasEnded()) {
            return false;
        }
        start.setStartTime(Animation.START_ON_FIRST_FRAME);
        return true;
    }

    /** The app's own ApiService, as its presenters get it. */
    public static ApiService api() {
        return RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).create(ApiService.class, null);
    }

    /** Registers a user with the code the stand-in sent, as RegisterActivity does. */
    public static void register(String phone, String password, String nickName) {
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("smsType", "1");
        api().sendSms(sms).blockingFirst();
        JSONObject user = new JSONObject();
        user.put("entName", "公司" + nickName);
        user.put("nickName", nickName);
        user.put("password", password);
        user.put("phone", phone);
        user.put("position", "工程师");
        user.put("smsMsg", StubServer.lastSmsCode(phone));
        api().register(user).blockingFirst();
    }

    /** Registers and logs a user in, keeping the session as LoginActivity.onLoginSuccess does; returns the user id. */
    public static String logIn(String phone, String password, String nickName) {
        register(phone, password, nickName);
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("password", password);
        LoginEntity login = api().login(params).blockingFirst();
        PreferenceCache.putString("token", login.getToken());
        PreferenceCache.putString("user_id", login.getLoginUser().getUserId());
        PreferenceCache.putBoolean("is_user_login", true);
        PreferenceCache.putString("user_nick_name", login.getLoginUser().getNickName());
        return login.getLoginUser().getUserId();
    }
}
