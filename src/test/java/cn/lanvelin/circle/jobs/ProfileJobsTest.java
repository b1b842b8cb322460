/*
 * Drives the profile screens end to end under Robolectric. Each test logs users in through
 * StandIn, seeds data through StandIn.api() calls, and builds each screen from the intent the app
 * started. It then asserts on view text, toasts and what the server returns. When a screen starts
 * another for a result, the test builds that screen from the captured intent and hands its result
 * code and intent back with receiveResult, as Android would. Asynchronous loads are polled with
 * StandIn.await. NATIVE graphics mode gives real bitmap pixels, which shownColor and the crop
 * check read.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.FeedbackActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.activity.PersonInfoAuthActivity;
import cn.lanvelin.circle.modular.activity.PersonInfoEditActivity;
import cn.lanvelin.circle.modular.activity.PersonInfoEditSubActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.activity.PersonSexSelectActivity;
import cn.lanvelin.circle.modular.activity.PhotoPickerActivity;
import cn.lanvelin.circle.modular.fragment.MyFragment;
import cn.lanvelin.circle.server.StubServer;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.widget.CommTabLayout;
import cn.lanvelin.circle.widget.imageCrop.ImageCropActivity;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Jobs J33–J36: a user's home page, profile editing, authentication and feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /**
     * JUnit applies this rule around each test; the tests call stop() and resume() on it to
     * bracket the stretches their comments call offline.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * One RGB colour with no alpha byte, painted over every test picture, so that a pixel read
     * from a loaded, scaled or cropped copy can be compared to it after masking with 0xffffff.
     */
    private static final int PHOTO_COLOR = 0xff00ff;


    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        view.performClick();
        // Idling runs the work the click posted, so its effect is in place and the next tap is
        // accepted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the title's submit text; the app drops a title tap within 500 ms (wall clock) of the last one. */
    private static void submit(Activity screen) {
        try {
            // Sleeping the full 500 ms puts this tap outside the drop window even right after
            // another submit; an interrupt becomes a test failure.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(screen.findViewById(R.id.base_title_right_layout));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void grantPhotoPermissions() {
        // Granted on the shadow application before any screen checks them, so the photo flows
        // below can start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A real PNG file of one colour in the app's cache dir, as the photo picker hands back. */
    private static String png(String name, int width, int height) throws IOException {
        // TYPE_INT_RGB carries no alpha, so the written PNG is opaque and every pixel is
        // PHOTO_COLOR.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, PHOTO_COLOR);
            }
        }
        // The cache dir is also where the crop check reads cropped.png; a second call with the
        // same name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    /** Hands the screen the photo picker's result, as PhotoPickerActivity returns it. */
    private static void pick(Activity screen, String... paths) {
        // Takes the next result start off the screen's queue, and the class check catches a tap
        // that opened something else; the paths go back under picker_result with RESULT_OK, as a
        // real selection would.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /** The main screen with the tab at index selected, as a tap on it does. */
    private static MainTabActivity mainTab(int index) {
        // setup() runs create through resume; selecting the tab and idling lets its fragment
        // attach before callers look it up.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((CommTabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Waits for the my tab to show a user name; its refresh spinner starts its load as on a device.
     */
    private static void showsName(View my, String name) throws ReflectiveOperationException {
        SwipeRefreshLayout spinner = my.findViewById(R.id.srl_content);
        // Each poll releases the spinner so a refresh the tab started can run its load, then
        // checks the name; await repeats this until the name shows.
        StandIn.await(() -> {
            StandIn.spinnerDone(spinner);
            return name.equals(text(my, R.id.tv_user_name));
        });
    }

    private static View myTab(MainTabActivity main) {
        // Returns the view of the first MyFragment attached; with another tab selected in mainTab
        // none may be attached and this fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Every text shown in the view tree. */
    private static List<String> texts(View view, List<String> into) {
        // Depth-first in child order; EditText is a TextView, so typed text is collected too, and
        // views that are neither are skipped.
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> texts(Activity activity) {
        // Starting at the decor view covers the whole window, including attached list rows.
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The centre colour of the picture the app loaded into a head image view. */
    private static int shownColor(ImageView view) {
        // The drawable is set only after the asynchronous load, so this waits for it; the centre
        // pixel, for example (16,16) of a 32x32 bitmap, is masked to drop alpha before callers
        // compare it.
        StandIn.await(() -> view.getDrawable() instanceof RoundedBitmapDrawable);
        Bitmap shown = ((RoundedBitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xffffff;
    }

    /** Gives the logged-in user an avatar through the app's upload and modify calls. */
    private static void setAvatar() throws IOException {
        // Uploads a 32x32 PNG as the multipart part named file, then stores the returned
        // relativePath as userAvatar; blockingFirst waits on each reply, so the avatar is set
        // before the test continues.
        File file = new File(png("avatar.png", 32, 32));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        JSONObject params = new JSONObject();
        params.put("userAvatar", JSON.parseObject(StandIn.api().uploadImage(part).blockingFirst()).getString("relativePath"));
        StandIn.api().modifyUser(params).blockingFirst();
    }

    private static void postDynamic(String content) {
        JSONObject dynamic = new JSONObject();
        dynamic.put("dynamicsContent", content);
        StandIn.api().addActivity(dynamic).blockingFirst();
    }

    /** The home page as the app opens it: user_id in the ACTIVITY_BUNDLE, or no bundle for one's own page. */
    private static PersonMainPageActivity homePage(String userId) {
        // With a null id no bundle is attached, the form this helper uses to open the logged-in
        // user's own page.
        Intent intent = new Intent();
        if (userId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            intent.putExtra("ACTIVITY_BUNDLE", bundle);
        }
        return Robolectric.buildActivity(PersonMainPageActivity.class, intent).setup().get();
    }

    @Test
    public void homePageShowsTheUserFollowsAndShares() throws IOException {
        // logIn returns the user's id, used below to open that user's page and to check the share
        // link.
        String other = StandIn.logIn("13800001701", "secret12", "老王");
        setAvatar();
        postDynamic("今天巡检了三条管线");
        // From here every call and page acts as this second user, so the first user's page is seen
        // by a viewer who can follow.
        StandIn.logIn("13800001702", "secret12", "小李");
        postDynamic("我自己的动态");

        // offline the user doesn't load: a tap on follow does nothing
        standIn.stop();
        PersonMainPageActivity offline = homePage(other);
        tap(offline.findViewById(R.id.tv_attention));
        // No loading dialog shows the follow tap was ignored rather than sent.
        assertFalse(LoadingDialogHelper.isShowing());
        standIn.resume();

        PersonMainPageActivity page = homePage(other);
        // The asserts after this do not wait, so they rely on the user's details already being
        // shown once the dynamic is.
        StandIn.await(() -> texts(page).contains("今天巡检了三条管线"));
        assertEquals("老王", text(page, R.id.tv_user_name));
        assertEquals("公司老王", text(page, R.id.tv_user_job));
        // No one follows the first user yet, so fans reads 0.
        assertEquals("0", text(page, R.id.tv_fans));
        assertEquals("+ 关注", text(page, R.id.tv_attention));
        // The avatar from setAvatar is a PHOTO_COLOR square, so this colour shows the uploaded
        // picture is displayed.
        assertEquals(PHOTO_COLOR, shownColor(page.findViewById(R.id.iv_user_header)));
        // Only the viewed user's dynamics are listed, not the viewer's own.
        assertFalse(texts(page).contains("我自己的动态"));

        tap(page.findViewById(R.id.tv_attention));
        StandIn.await(() -> "取消关注".equals(text(page, R.id.tv_attention)));
        // A fresh page is opened to read the fans count the server now reports: 1 after the
        // follow.
        PersonMainPageActivity again = homePage(other);
        StandIn.await(() -> "1".equals(text(again, R.id.tv_fans)));
        assertEquals("取消关注", text(again, R.id.tv_attention));

        tap(again.findViewById(R.id.tv_attention));
        StandIn.await(() -> "+ 关注".equals(text(again, R.id.tv_attention)));
        // After unfollowing, another fresh page reads the count back at 0.
        PersonMainPageActivity third = homePage(other);
        StandIn.await(() -> "0".equals(text(third, R.id.tv_fans)));

        tap(again.findViewById(R.id.tv_share));
        // The share dialog's item at index 2 is expected to pick QQ.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastPlatform());
        assertEquals("老王 的个人主页", ShareAction.getLastText());
        // The shared link ends with the viewed user's id.
        assertTrue(ShareAction.getLastMedia().getUrl().endsWith("share.html?type=user&id=" + other));

        PersonMainPageActivity own = homePage(null);
        StandIn.await(() -> texts(own).contains("我自己的动态"));
        assertEquals("小李", text(own, R.id.tv_user_name));
        // On one's own page the follow button is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.tv_attention).getVisibility());
        assertFalse(texts(own).contains("今天巡检了三条管线"));
    }

    @Test
    public void editProfileCropsAndUploadsTheAvatarAndChangesTheNickname() throws Exception {
        StandIn.logIn("13800001711", "secret12", "阿花");
        grantPhotoPermissions();
        // Index 3 is the tab holding MyFragment, which myTab looks up.
        MainTabActivity main = mainTab(3);
        View my = myTab(main);
        showsName(my, "阿花");

        tap(my.findViewById(R.id.iv_user_header));
        // The intent is kept so the edit screen's result can be handed back to main at the end.
        Intent editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonInfoEditActivity edit = Robolectric.buildActivity(PersonInfoEditActivity.class, editIntent).setup().get();
        assertEquals("阿花", text(edit, R.id.tv_nick_name));
        assertEquals("13800001711", text(edit, R.id.tv_user_phone));

        tap(edit.findViewById(R.id.lyt_user_photo));
        // A 640x480 picture goes back through the picker; the screen then starts the crop screen
        // for a result.
        pick(edit, png("photo.png", 640, 480));
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
        // The crop screen finishes during setup, having written cropped.png to the cache dir.
        assertTrue(crop.isFinishing());
        BufferedImage cropped = ImageIO.read(new File(edit.getCacheDir(), "cropped.png"));
        // A 400x400 output from a 640x480 input whose centre (200,200) is still PHOTO_COLOR shows
        // the picture was cropped and scaled, not replaced.
        assertEquals(400, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
        assertEquals(PHOTO_COLOR, cropped.getRGB(200, 200) & 0xffffff);
        // Handing back the crop result starts the avatar upload; its success toast comes with the
        // reply, so it is awaited.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        StandIn.await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(edit.findViewById(R.id.rly_nick_name));
        Intent subIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PersonInfoEditSubActivity sub = Robolectric.buildActivity(PersonInfoEditSubActivity.class, subIntent).setup().get();
        tap(sub.findViewById(R.id.btn_submit));
        // An empty field is refused with a toast before anything is sent.
        assertEquals("请输入修改内容", ShadowToast.getTextOfLatestToast());
        type(sub, R.id.edit_content, "花花");
        tap(sub.findViewById(R.id.btn_submit));
        // The sub screen finishes only once the change is saved, so the toast is checked after
        // that.
        StandIn.await(sub::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(edit).receiveResult(subIntent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        // Returning the sub screen's result makes the edit screen show the new nickname, while the
        // phone stays the same.
        StandIn.await(() -> "花花".equals(text(edit, R.id.tv_nick_name)));
        assertEquals("13800001711", text(edit, R.id.tv_user_phone));

        tap(edit.findViewById(R.id.base_title_left_layout));
        assertTrue(edit.isFinishing());
        // Handing the edit result to main and waiting on the my tab shows the new name and the
        // cropped avatar's colour there.
        shadowOf(main).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        showsName(my, "花花");
        assertEquals(PHOTO_COLOR, shownColor(my.findViewById(R.id.iv_user_header)));
    }

    @Test
    public void authenticationSubmitsTheFormAndLoadsItBack() throws IOException {
        StandIn.logIn("13800001731", "secret12", "老张");
        grantPhotoPermissions();
        PersonInfoAuthActivity auth = Robolectric.buildActivity(PersonInfoAuthActivity.class).setup().get();
        NineGridLayout grid = auth.findViewById(R.id.nine_grid);
        // Once the screen's load has run, the grid holds one child, the add tile.
        StandIn.await(() -> grid.getChildCount() == 1);
        assertEquals("未知", text(auth, R.id.tv_sex));
        submit(auth);
        // With nothing typed, submit stops at the name first.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(auth, R.id.edit_name, "张三");
        tap(auth.findViewById(R.id.lyt_edit_sex));
        Intent sexIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        PersonSexSelectActivity sex = Robolectric.buildActivity(PersonSexSelectActivity.class, sexIntent).setup().get();
        tap(sex.findViewById(R.id.tv_sex_woman));
        assertTrue(sex.isFinishing());
        // The sex screen's result, handed back, shows 女 on the form.
        shadowOf(auth).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(auth, R.id.tv_sex));
        type(auth, R.id.edit_phone, "13800001731");
        type(auth, R.id.edit_company, "燃气公司");
        type(auth, R.id.edit_department, "管网部");
        type(auth, R.id.edit_position, "巡检员");
        submit(auth);
        // All text fields are filled but no picture is added, so the picture rule refuses next.
        assertEquals("请添加认证图片", ShadowToast.getTextOfLatestToast());

        // While the grid is empty, child 0 is the add tile, which opens the picker.
        tap(grid.getChildAt(0));
        pick(auth, png("cert.png", 80, 60));
        // Two children: the uploaded picture plus the add tile.
        StandIn.await(() -> grid.getChildCount() == 2);
        submit(auth);
        // Polls the user's latest auth record until its status reads 2.
        StandIn.await(() -> StandIn.api().getLastAuthInfo(new JSONObject()).blockingFirst().getStatus() == 2);

        PersonInfoAuthActivity again = Robolectric.buildActivity(PersonInfoAuthActivity.class).setup().get();
        // A fresh screen loads the saved form back from the server.
        StandIn.await(() -> "张三".equals(text(again, R.id.edit_name)));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("13800001731", text(again, R.id.edit_phone));
        assertEquals("燃气公司", text(again, R.id.edit_company));
        assertEquals("管网部", text(again, R.id.edit_department));
        assertEquals("巡检员", text(again, R.id.edit_position));
        assertEquals("您的个人认证信息审核中...", text(again, R.id.tv_auth_notify));
        // The pending notice and the disabled name field show the form is locked while it awaits
        // review.
        assertFalse(again.findViewById(R.id.edit_name).isEnabled());
        NineGridLayout certs = again.findViewById(R.id.nine_grid);
        // A single child, the saved certificate, means no add tile is shown; its tag holds the
        // image URL.
        assertEquals(1, certs.getChildCount());
        assertTrue(((String) certs.getChildAt(0).getTag()).matches("http://127\\.0\\.0\\.1:18080/img/.*\\.png"));
    }

    @Test
    public void feedbackSendsPickedTypesDescriptionAndImages() throws IOException {
        StandIn.logIn("13800001741", "secret12", "小周");
        // offline the types don't load: a description alone asks for a type
        standIn.stop();
        // While offline no types load, so a description alone is refused for lacking a type.
        FeedbackActivity offline = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(offline, R.id.edit_desc, "页面卡住");
        submit(offline);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        standIn.resume();

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GridView types = feedback.findViewById(R.id.grid_question);
        // Four types are expected once the list arrives.
        StandIn.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        // Gives the main looper 100 ms of posted work so the grid's item views exist before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("功能建议", text(types.getChildAt(0), R.id.item_catory));
        assertEquals("程序错误", text(types.getChildAt(2), R.id.item_catory));
        submit(feedback);
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());

        type(feedback, R.id.edit_desc, "上传图片后页面卡住");
        // Items 0 and 2 are chosen, which the server receives as problemType "1,3" below.
        types.performItemClick(types.getChildAt(0), 0, 0);
        types.performItemClick(types.getChildAt(2), 2, 2);
        NineGridLayout grid = feedback.findViewById(R.id.nine_grid);
        tap(grid.getChildAt(0));
        pick(feedback, png("shot1.png", 60, 40), png("shot2.png", 40, 60));
        // Two pictures plus the add tile make three children.
        StandIn.await(() -> grid.getChildCount() == 3);
        submit(feedback);
        StandIn.await(feedback::isFinishing);
        assertEquals("意见反馈提交成功", ShadowToast.getTextOfLatestToast());

        // The body of the last feedback the server received, read back to check what the screen
        // sent.
        JSONObject sent = StubServer.lastFeedback();
        assertEquals("1,3", sent.getString("problemType"));
        assertEquals("上传图片后页面卡住", sent.getString("problemDesc"));
        assertEquals(2, sent.getJSONArray("picList").size());
    }
}
