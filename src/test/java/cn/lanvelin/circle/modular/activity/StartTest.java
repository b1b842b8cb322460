/*
 * Drives the app from its launcher intent through WelcomeActivity under Robolectric. In one test
 * every listed permission is granted; the test advances the main looper by one second and follows
 * the hand-off to MainTabActivity, then checks its tab count and headline title. In the other test
 * the camera permission is withheld, so the launch opens the permission library's AcpActivity,
 * which is answered with a denial; the test then expects a toast and no explicit screen. Both
 * tests go through launch(), which first proves the manifest's launcher entry resolves to
 * WelcomeActivity.
 */
package cn.lanvelin.circle.modular.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.widget.CommTabLayout;

import com.mylhyl.acp.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J1: the launcher opens the main screen once its permissions are granted. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Granted through the shadow application before launch; the denial test withholds only CAMERA,
     * and the prompt then asks for exactly that one permission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Resolves the launcher intent as the system would and asserts that it names WelcomeActivity.
     * It then builds that activity with the intent, and setup() drives it through create, start
     * and resume in one call.
     */
    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherOpensMainScreenWithFourTabs() {
        // Permissions must be granted before launch(), because setup() runs onCreate immediately.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PreferenceCache.putBoolean("isFirst", true);
        Activity welcome = launch();

        // The main looper is paused, so its clock is advanced by one second to run the delayed
        // posts; the main screen must have been started within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Building from the captured intent passes along any extras WelcomeActivity put on it; the
        // idle then runs the posts queued during setup before views are read.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CommTabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        TextView title = main.findViewById(R.id.base_title_mainTitle);
        // The title shown first is the headlines tab's string.
        assertEquals(main.getString(R.string.tab_headlines), title.getText().toString());
    }

    @Test
    public void deniedPermissionShowsToastAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PackageInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        // Robolectric's package manager grants every permission the manifest lists for the app.
        List<String> listed = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        // Taking CAMERA out of the requested list keeps the denial above in force, so the app has
        // to ask for it.
        listed.remove(Manifest.permission.CAMERA);
        info.requestedPermissions = listed.toArray(new String[0]);
        Activity welcome = launch();
        // The permission request is read from the application's shadow, where this started intent
        // is recorded.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AcpActivity.class.getName(), request.getComponent().getClassName());

        AcpActivity prompt = Robolectric.buildActivity(AcpActivity.class, request).setup().get();
        // Captures the runtime request the prompt made, including the request code that the reply
        // must echo.
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Simulates the user refusing, by feeding the result back with the same code and
        // permission list.
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("您禁止了相关手机权限", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
        // After idling past the one-second delay, every intent started on the application is
        // drained. Each one must lack a component, so no explicit screen such as the main one was
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
