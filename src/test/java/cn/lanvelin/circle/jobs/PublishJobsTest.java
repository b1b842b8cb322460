/*
 * Drives each publishing flow end to end under Robolectric. A release screen is opened from a
 * floating-menu button on the main screen, filled in, given pictures through a simulated picker
 * result and submitted through the title bar's right button. The test then builds the detail
 * screen the app starts and looks for the new item in the main screen's channel lists, on personal
 * pages or in CarryFragmentActivity lists. Lists are found by id and searched row by row after a
 * forced 1080x1920 layout, and waits go through await, which also releases refresh spinners.
 * fromFab sets the main field that channel reads, so within a test channel needs fromFab to have
 * run first.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.CarryFragmentActivity;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.ListSelectPageActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.activity.PhotoPickerActivity;
import cn.lanvelin.circle.modular.activity.RecoveryErrorActivity;
import cn.lanvelin.circle.modular.activity.ReleaseAnswerActivity;
import cn.lanvelin.circle.modular.activity.ReleaseEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.ReleaseInformationActivity;
import cn.lanvelin.circle.modular.activity.ReleaseProblemActivity;
import cn.lanvelin.circle.modular.activity.ReleaseStateActivity;
import cn.lanvelin.circle.modular.activity.ReleaseSupplyAndDemandActivity;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.widget.CommTabLayout;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridLayout;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs J26–J32: publishing news, states, supply/demand, encyclopedia entries, questions, answers and corrections. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * Tests call stop(), resume() and restart() on this rule to run parts of a flow offline and
     * check the error toasts.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** The main screen the release screens are opened from. */
    private MainTabActivity main;


    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the app; a refresh spinner started meanwhile starts its load as on a device. */
    private static void await(Activity screen, BooleanSupplier condition) {
        // The spinner is released before every check, so one a screen starts between polls still
        // lets its load run.
        StandIn.await(() -> {
            spinnerDone(screen);
            return condition.getAsBoolean();
        });
    }

    /** Taps the title bar's right button ("发布", "完成", a menu); the title bar drops a second tap within 500 ms. */
    private static void titleRight(Activity activity) throws InterruptedException {
        // Sleeping 510 ms rather than 500 keeps the tap clear of the drop window's edge.
        Thread.sleep(510);
        tap(activity.findViewById(R.id.base_title_right_layout));
    }

    /** A small PNG in the app's cache dir, as the picker would return it. */
    private static String png(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The parent dir is created in case the cache dir does not exist yet.
        file.getParentFile().mkdirs();
        // A 4x4 bitmap of one colour, written as PNG at quality 100, is enough for the upload and
        // grid checks.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps the grid's add tile and hands the screen the picker's result. */
    private static void pick(Activity activity, String... paths) {
        NineGridLayout grid = activity.findViewById(R.id.nine_grid);
        // The add tile is the grid's last child: child 0 while the grid is empty, child 1 with one
        // picture.
        tap(grid.getChildAt(grid.getChildCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** The images the nine-grid under the view shows. */
    private static List<String> images(View root) {
        // Reads the adapter's image list, so it holds the URLs the screen stores, not the child
        // views.
        return ((NineGridLayout) root.findViewById(R.id.nine_grid)).getAdapter().getImageList();
    }

    private static List<String> images(Activity screen) {
        return images(screen.getWindow().getDecorView());
    }

    /** Opens a release screen from the headlines' floating menu, as a logged-in user does. */
    private <T extends Activity> T fromFab(Class<T> screen, int fab) throws ReflectiveOperationException {
        // A fresh main screen is kept in main for channel and the list checks later in the test.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tap(main.findViewById(fab));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same start may also be kept as a start for a result: only the screen's own count later.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        // Any intents still queued as starts for a result have been drained above, so the screen's
        // own result starts are the next ones found.
        return open(screen, intent);
    }

    /** Builds a screen from the intent the app started it with. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws ReflectiveOperationException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Releases a spinner the screen started while being created, so its first load runs.
        spinnerDone(activity);
        return activity;
    }

    /** A screen's refresh spinner started from code starts its load as on a device. */
    private static void spinnerDone(Activity screen) {
        // Screens without a SwipeRefreshLayout under this id are left alone.
        View spinner = screen.findViewById(R.id.swipeRefreshLayout);
        if (spinner instanceof SwipeRefreshLayout) {
            StandIn.spinnerDone((SwipeRefreshLayout) spinner);
        }
    }

    /** The started activity's intent, checked to be for the given screen. */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each call removes the next started intent from the queue and checks its target class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row of a list (by id, anywhere on the screen) that shows the text, once a reply has filled it. */
    private static View row(Activity activity, int listId, String text) {
        View[] found = new View[1];
        // The one-slot array carries the found row out of the lambda, which cannot assign to a
        // local variable.
        await(activity, () -> (found[0] = row(activity.getWindow().getDecorView(), listId, text)) != null);
        return found[0];
    }

    /** The row of the given list that shows the text. */
    private static View row(Activity activity, View list, String text) {
        View[] found = new View[1];
        // Passing the list's own id lets the search match at the given list itself.
        await(activity, () -> (found[0] = row(list, list.getId(), text)) != null);
        return found[0];
    }

    private static View row(View root, int listId, String text) {
        // Only a RecyclerView or AbsListView with the id matches; a matching view of another kind
        // is descended into like any group.
        if (root.getId() == listId && (root instanceof RecyclerView || root instanceof AbsListView)) {
            // Measuring and laying out the list on each poll lets it create row views for items
            // that arrived since; only rows present after this layout are searched.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            ViewGroup list = (ViewGroup) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Returns the list's direct child whose subtree shows the text, so callers get the
                // whole row to tap or read.
                if (hasText(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), listId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null lets an awaiting caller poll again.
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            // The whole text must match exactly.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A list laid out as the screen draws it, so its header and rows are in place. */
    private static View laidOut(Activity activity, int listId) {
        View list = activity.findViewById(listId);
        // The same 1080x1920 pass as row, so the list's header and rows are bound before callers
        // read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text a view shows, or null while the view is not there. */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // Returns null instead of throwing, so an await condition can run before the view exists
        // and simply fail its equals check.
        return view == null ? null : view.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static JSONObject params(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    /** Picks the entry of a ListSelectPageActivity the screen opened for a result, and hands the screen its answer. */
    private static void choose(Activity screen, String name) {
        // Builds the select page from the captured intent, waits for the named row, clicks its
        // position in the list, checks the page finished, and hands its result back to the screen.
        ShadowActivity.IntentForResult select = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ListSelectPageActivity.class.getName(), select.intent.getComponent().getClassName());
        ListSelectPageActivity page = Robolectric.buildActivity(ListSelectPageActivity.class, select.intent).setup().get();
        ListView list = page.findViewById(R.id.listView);
        shadowOf(list).performItemClick(list.indexOfChild(row(page, R.id.listView, name)));
        assertTrue(page.isFinishing());
        shadowOf(screen).receiveResult(select.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The picker's intent as the release screens build it, in the given select mode. */
    private static Intent picker(int mode, int max) {
        // The test below uses mode 0 with max 5 for its single pick and mode 1 with max 2 for its
        // multiple pick.
        return new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("is_show_camera", true).putExtra("select_mode", mode).putExtra("max_num", max);
    }

    /** Selects a channel tab of the headlines on the main screen. */
    private void channel(int index) {
        // The channel tabs fill in after a load, so this waits until the index exists; main must
        // be set by fromFab.
        TabLayout tabs = main.findViewById(R.id.topNavigation);
        StandIn.await(() -> tabs.getTabCount() > index);
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsWithLabelAndImageShowsInItsChannelAndDetail() throws Exception {
        StandIn.logIn("13700000001", "secret12", "阿明");
        // Stored through addUserCategory before the release screen opens.
        StandIn.api().addUserCategory(params("customValue", "1,5")).blockingFirst();
        ReleaseInformationActivity release = fromFab(ReleaseInformationActivity.class, R.id.fab1);
        tap(row(release, R.id.release_tag, "电商").findViewById(R.id.tv_label));
        // Tapping one tag updates the hint to count one selected tag.
        assertEquals("已选择1个标签", text(release, R.id.tag_hint));
        type(release, R.id.release_title, "新管道标准发布");
        type(release, R.id.release_content, "燃气管道的新标准今天发布");
        pick(release, png("a.png", Color.RED));
        StandIn.await(() -> images(release).size() == 1);
        String image = images(release).get(0);
        // Once the upload replies, the grid holds the server's image URL, not the local path.
        assertTrue(image.startsWith("http://127.0.0.1:18080/img/"));

        titleRight(release);
        // A successful submit finishes the release screen and starts its detail screen.
        StandIn.await(release::isFinishing);
        DetailInformationActivity shown = open(DetailInformationActivity.class, started(release, DetailInformationActivity.class));
        // The title, content and images are in the comment list's header, so the list is laid out
        // before each read.
        await(shown, () -> "新管道标准发布".equals(text(laidOut(shown, R.id.rv_comment), R.id.tv_ency_title)));
        View header = laidOut(shown, R.id.rv_comment);
        assertEquals("燃气管道的新标准今天发布", text(header, R.id.tv_ency_content));
        assertEquals(Arrays.asList(image), images(header));

        channel(1);
        // row both waits and asserts: it returns only once the title appears in the channel list.
        row(main, R.id.rv_head_lines, "新管道标准发布");
    }

    @Test
    public void stateWithImageShowsInTheDynamicsAndOnTheAuthorsPage() throws Exception {
        // logIn returns the user id, used later to open the author's page.
        String me = StandIn.logIn("13700000002", "secret12", "阿明");
        ReleaseStateActivity release = fromFab(ReleaseStateActivity.class, R.id.fab2);
        type(release, R.id.release_content, "今天去看了新管道");
        pick(release, png("b.png", Color.BLUE));
        StandIn.await(() -> images(release).size() == 1);
        standIn.stop();
        titleRight(release);
        // An offline submit shows the network error toast and leaves the screen open, so the same
        // content can be sent again.
        StandIn.await(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
        standIn.resume();
        titleRight(release);
        StandIn.await(release::isFinishing);
        Intent detail = started(release, DetailDynamicActivity.class);
        // The detail screen is opened for the id the server gave the new state.
        assertTrue(detail.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId") > 0);

        ((CommTabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The tab at index 1 is selected just above; the state is then expected in that list and
        // on the author's page.
        row(main, R.id.rv_head_lines, "今天去看了新管道");
        Bundle author = new Bundle();
        author.putString("user_id", me);
        PersonMainPageActivity page = open(PersonMainPageActivity.class,
                new Intent(release, PersonMainPageActivity.class).putExtra("ACTIVITY_BUNDLE", author));
        row(page, R.id.rv_head_lines, "今天去看了新管道");
    }

    @Test
    public void supplyPickedFromTheTypeListShowsWithTheSupplyLabel() throws Exception {
        StandIn.logIn("13700000003", "secret12", "阿明");
        ReleaseSupplyAndDemandActivity release = fromFab(ReleaseSupplyAndDemandActivity.class, R.id.fab3);
        // Waits for the screen's spinner to stop before the type row is tapped.
        await(release, () -> !((SwipeRefreshLayout) release.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        tap(release.findViewById(R.id.release_type_layout));
        choose(release, "供应");
        assertEquals("供应", text(release, R.id.type_hint));
        type(release, R.id.release_title, "出售球阀");
        type(release, R.id.release_content, "DN50 球阀 200 只");
        standIn.stop();
        pick(release, png("c.png", Color.GREEN));
        // An offline upload fails with a toast naming picture 1, and after resume the same file is
        // picked again.
        StandIn.await(() -> "第1张图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        standIn.resume();
        pick(release, png("c.png", Color.GREEN));
        StandIn.await(() -> images(release).size() == 1);
        titleRight(release);
        StandIn.await(release::isFinishing);
        started(release, DetailSupplyAndDemandActivity.class);

        channel(2);
        View row = row(main, R.id.rv_supply_and_demand, "出售球阀");
        ImageView label = row.findViewById(R.id.iv_supply_demand_label);
        // The label is checked through the resource id its drawable was created from.
        assertEquals(R.mipmap.label_supply, shadowOf(label.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void encyclopediaEntryShowsUnderItsCategory() throws Exception {
        StandIn.logIn("13700000004", "secret12", "阿明");
        ReleaseEncyclopediasActivity release = fromFab(ReleaseEncyclopediasActivity.class, R.id.fab4);
        tap(release.findViewById(R.id.release_type_layout));
        // The type list opens only after a reply, so choose waits until the result start is
        // queued.
        StandIn.await(() -> shadowOf(release).peekNextStartedActivityForResult() != null);
        choose(release, "管道材料");
        type(release, R.id.release_title, "PE 管");
        type(release, R.id.release_content, "聚乙烯管用于燃气输送");
        pick(release, png("d.png", Color.YELLOW));
        StandIn.await(() -> images(release).size() == 1);
        titleRight(release);
        StandIn.await(release::isFinishing);
        started(release, DetailEncyclopediasActivity.class);

        channel(3);
        View category = row(main, R.id.rv_knowledge_class, "管道材料");
        Thread.sleep(300); // as a user looks at the first category's entries before choosing another
        shadowOf(Looper.getMainLooper()).idle();
        tap(category);
        // Tapping the category shows its entries, where the new entry is expected.
        row(main, R.id.rv_knowledge_content, "PE 管");
    }

    @Test
    public void questionShowsInHotQuestionsAndMyTopics() throws Exception {
        StandIn.logIn("13700000005", "secret12", "阿明");
        ReleaseProblemActivity release = fromFab(ReleaseProblemActivity.class, R.id.fab5);
        // Tapping a tag's label selects it before the fields are filled.
        tap(row(release, R.id.release_tag, "管道").findViewById(R.id.tv_label));
        type(release, R.id.release_title, "燃气表怎么选");
        type(release, R.id.release_content, "家用哪种好");
        pick(release, png("e.png", Color.CYAN));
        StandIn.await(() -> images(release).size() == 1);
        titleRight(release);
        StandIn.await(release::isFinishing);
        started(release, DetailProblemActivity.class);

        channel(1);
        row(main, R.id.rv_head_lines, "燃气表怎么选");
        Bundle mine = new Bundle();
        // The bundle names the fragment type and view name that CarryFragmentActivity opens with.
        mine.putInt("fragment_type", 2012);
        mine.putString("view_name", "我发布的话题");
        CarryFragmentActivity topics = open(CarryFragmentActivity.class,
                new Intent(main, CarryFragmentActivity.class).putExtra("ACTIVITY_BUNDLE", mine));
        row(topics, R.id.rv_head_lines, "燃气表怎么选");
    }

    @Test
    public void answerFromTheQuestionShowsUnderItAndInMyAnswers() throws Exception {
        StandIn.logIn("13700000006", "secret12", "阿明");
        JSONObject question = new JSONObject();
        question.put("title", "阀门选型");
        question.put("content", "球阀还是闸阀");
        // The question is created by one user through the api, and a second user then answers it.
        long id = StandIn.api().addQuestion(question).blockingFirst().getTopicId();
        StandIn.logIn("13700000007", "secret12", "阿红");
        Bundle bundle = new Bundle();
        bundle.putLong("resourceId", id);
        DetailProblemActivity detail = open(DetailProblemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailProblemActivity.class).putExtra("ACTIVITY_BUNDLE", bundle));
        await(detail, () -> "阀门选型".equals(text(laidOut(detail, R.id.rv_comment), R.id.tv_ency_title)));
        // The answer button sits in the comment list's header, so the list is laid out first.
        tap(laidOut(detail, R.id.rv_comment).findViewById(R.id.btn_add_answer));
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        ReleaseAnswerActivity answer = open(ReleaseAnswerActivity.class, ask.intent);
        type(answer, R.id.release_content, "选球阀");
        pick(answer, png("f.png", Color.MAGENTA));
        StandIn.await(() -> images(answer).size() == 1);
        standIn.stop();
        titleRight(answer);
        // Offline, the answer fails with the network error toast and the screen stays open.
        StandIn.await(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answer.isFinishing());
        standIn.resume();
        // a second tap while the answer is on its way (its reply not yet handled) sends nothing
        View publish = answer.findViewById(R.id.base_title_right_layout);
        // Both taps are more than 500 ms apart, so the title bar's own window does not drop the
        // second; the single answer counted below shows the screen ignores it.
        Thread.sleep(510);
        publish.performClick();
        Thread.sleep(510);
        publish.performClick();
        StandIn.await(answer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        assertEquals(1, StandIn.api().getAnswerList(params("topicId", id)).blockingFirst().size());

        // Handing back RESULT_OK with no data is followed by the answer showing in the detail's
        // list.
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, null);
        row(detail, R.id.rv_comment, "选球阀");
        Bundle mine = new Bundle();
        mine.putInt("fragment_type", 2011);
        mine.putString("view_name", "我的回答和想法");
        CarryFragmentActivity answers = open(CarryFragmentActivity.class,
                new Intent(detail, CarryFragmentActivity.class).putExtra("ACTIVITY_BUNDLE", mine));
        row(answers, R.id.rv_head_lines, "选球阀");
    }

    @Test
    public void correctionLoadsTheEntryAndIsSubmittedForReview() throws Exception {
        StandIn.logIn("13700000008", "secret12", "阿明");
        JSONObject entry = new JSONObject();
        entry.put("categoryId", "2");
        entry.put("title", "PE 管");
        entry.put("content", "聚乙烯管");
        // The entry is stored with a file name only; the correction screen is expected to show it
        // as a full image URL.
        entry.put("topicFileList", Arrays.asList("e1.jpg"));
        Bundle bundle = new Bundle();
        bundle.putLong("resourceId", StandIn.api().addKnowledgeEntry(entry).blockingFirst().getTopicId());
        DetailEncyclopediasActivity detail = open(DetailEncyclopediasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailEncyclopediasActivity.class).putExtra("ACTIVITY_BUNDLE", bundle));
        titleRight(detail);
        // The title's right button opens a popup whose menu is a RecyclerView, searched through
        // the list overload of row.
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.order_more_lv);
        tap(row(detail, menu, "纠错"));

        RecoveryErrorActivity correction = open(RecoveryErrorActivity.class, started(detail, RecoveryErrorActivity.class));
        await(correction, () -> "PE 管".equals(text(correction, R.id.release_title)));
        assertEquals("聚乙烯管", text(correction, R.id.release_content));
        assertEquals("管道材料", text(correction, R.id.type_hint));
        assertEquals(Arrays.asList("http://127.0.0.1:18080/img/e1.jpg"), images(correction));
        type(correction, R.id.release_content, "聚乙烯管用于中低压燃气");
        standIn.stop();
        pick(correction, png("g.png", Color.GRAY));
        StandIn.await(() -> "第1张图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        standIn.resume();
        pick(correction, png("g.png", Color.GRAY));
        // Two images: the entry's existing one plus the newly uploaded one.
        StandIn.await(() -> images(correction).size() == 2);
        titleRight(correction);
        StandIn.await(correction::isFinishing);
        assertEquals("纠错成功，等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefusedAndAFailedUploadAddsNoImage() throws Exception {
        StandIn.logIn("13700000009", "secret12", "阿明");
        ReleaseProblemActivity release = fromFab(ReleaseProblemActivity.class, R.id.fab5);
        await(release, () -> !((SwipeRefreshLayout) release.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        standIn.stop();
        pick(release, png("h.png", Color.BLACK));
        StandIn.await(() -> "第1张图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload leaves the grid empty and closes the loading dialog.
        assertTrue(images(release).isEmpty());
        assertFalse(LoadingDialogHelper.isShowing());
        standIn.restart();
        // After restart() the same user is logged in again before the remaining steps.
        StandIn.logIn("13700000009", "secret12", "阿明");

        type(release, R.id.release_content, "家用哪种好");
        titleRight(release);
        // Checks refuse an empty title first, then an empty content.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(release, R.id.release_title, "燃气表怎么选");
        type(release, R.id.release_content, "");
        titleRight(release);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(release, R.id.release_content, "家用哪种好");
        titleRight(release);
        StandIn.await(release::isFinishing);
        long id = started(release, DetailProblemActivity.class).getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId");
        // One question listed and no files on it confirm the failed upload left nothing behind.
        assertEquals(1, StandIn.api().getQuestionList(new JSONObject()).blockingFirst().size());
        assertTrue(StandIn.api().getQuestionDetail(params("topicId", id)).blockingFirst().getTopicFileList().isEmpty());
    }

    @Test
    public void photoPickerListsTheDevicesPhotosByFolderAndReturnsAtMostMaxNum() throws Exception {
        // Two photos go under DCIM/Camera and one under Pictures/Screenshots; DATE_MODIFIED grows
        // with i, so p2 is the newest.
        String[] dirs = {"DCIM/Camera/", "DCIM/Camera/", "Pictures/Screenshots/"};
        String[] paths = new String[3];
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < paths.length; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.RELATIVE_PATH, dirs[i]);
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            photo.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            // Inserting into the shadow MediaStore and querying DATA gives each photo's path,
            // which the picker reports back.
            Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            row.moveToFirst();
            paths[i] = row.getString(0);
            row.close();
        }
        PhotoPickerActivity single = open(PhotoPickerActivity.class, picker(0, 5));
        assertEquals("所有图片", text(single, R.id.folder_name));
        // The Camera folder's row counts its two photos.
        assertEquals("2张", text(row(single, R.id.folder_list, "Camera"), R.id.textview_photo_num));
        tap(single.findViewById(R.id.folder_name));
        ListView folders = single.findViewById(R.id.folder_list);
        shadowOf(folders).performItemClick(folders.indexOfChild(row(single, R.id.folder_list, "Screenshots")));
        assertEquals("Screenshots", text(single, R.id.folder_name));
        // Position 1 is taken here, and the result below is paths[2], the only Screenshots photo.
        shadowOf((GridView) single.findViewById(R.id.photo_grid)).performItemClick(1);
        assertEquals(Arrays.asList(paths[2]), shadowOf(single).getResultIntent().getStringArrayListExtra("picker_result"));

        PhotoPickerActivity multi = open(PhotoPickerActivity.class, picker(1, 2));
        GridView grid = (GridView) laidOut(multi, R.id.photo_grid);
        // Three photos are tapped with max 2, so the third is refused with the limit toast.
        for (int i = 1; i <= 3; i++) {
            tap(grid.getChildAt(i));
        }
        assertEquals("已达到可选图片的最大数量", ShadowToast.getTextOfLatestToast());
        // The title counts selected photos against the maximum.
        assertEquals("完成(2/2)", text(multi, R.id.base_title_right_tv));
        titleRight(multi);
        // The result lists paths[2] before paths[1], the order in which grid children 1 and 2 were
        // tapped.
        assertEquals(Arrays.asList(paths[2], paths[1]), shadowOf(multi).getResultIntent().getStringArrayListExtra("picker_result"));
    }
}
