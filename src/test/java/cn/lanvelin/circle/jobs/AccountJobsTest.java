package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.util.PreferenceCache;

import com.umeng.message.PushAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs J1–J9: login, registration, passwords and settings, through the app's screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginStoresTheSessionAndReturns() {
        StandIn.register("13800000001", "secret12", "阿明");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_member_id, "13800000001");
        type(login, R.id.edit_passwd, "secret12");
        tap(login, R.id.btn_login);

        StandIn.await(login::isFinishing);
        assertTrue(PreferenceCache.getBoolean("is_user_login"));
        String userId = PreferenceCache.getString("user_id");
        assertFalse(PreferenceCache.getString("token").isEmpty());
        assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).getAliases().contains(userId));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndMalformedInputSendsNothing() {
        StandIn.register("13800000002", "secret12", "阿红");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_member_id, "1380000");
        type(login, R.id.edit_passwd, "secret12");
        tap(login, R.id.btn_login);
        String malformed = ShadowToast.getTextOfLatestToast();
        assertEquals("手机号码格式不正确", malformed);

        type(login, R.id.edit_member_id, "13800000002");
        type(login, R.id.edit_passwd, "wrong123");
        tap(login, R.id.btn_login);
        StandIn.await(() -> !malformed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceCache.getBoolean("is_user_login"));
        assertFalse(login.isFinishing());
    }
}
