/*
 * Drives the app's detail screens and its photo viewer under Robolectric, against the server that
 * StandIn.api() reaches. Each test follows the same path: it logs in, publishes an item and its
 * replies through the API, and usually logs in as a second user. It then opens the screen with the
 * bundle a list row would carry and checks what the screen shows and what the server keeps. The
 * helpers share one order of work: open builds the activity, and shown waits for the header before
 * any header view is read. The action helpers (comment, toggle, report, share) then act and poll
 * with StandIn.await until the server's answer is on screen.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.CarryFragmentActivity;
import cn.lanvelin.circle.modular.activity.DetailAnswerActivity;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.activity.PhotoSeeActivity;
import cn.lanvelin.circle.modular.activity.RecoveryErrorActivity;
import cn.lanvelin.circle.modular.activity.ReleaseAnswerActivity;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.modular.fragment.HeadlinesContentFragment;
import cn.lanvelin.circle.util.LoadingDialogHelper;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Jobs J19–J25: the detail screens and the photo viewer, on items the app published, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * JUnit applies this rule around each test method; the static helpers below reach the server
     * and the logged-in user only through StandIn's static methods.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Reads the arguments as alternating key and value, so params("a", 1, "b", 2) holds a=1 and
     * b=2. An odd count throws ArrayIndexOutOfBoundsException at keyValues[i + 1], and a
     * non-String key throws ClassCastException. A repeated key keeps its last value.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** A topic with the keys the app's publish presenters send. */
    private static JSONObject topic(String title, String content, String... files) {
        // The files keep their order in topicFileList; the share checks rely on the first file
        // becoming the thumbnail, for example p1.jpg out of p1.jpg and p2.jpg.
        return params("title", title, "content", content, "cover", "", "labelList", Arrays.asList(),
                "topicFileList", Arrays.asList(files));
    }

    /** Opens a detail screen as a list row, a message or a search result does. */
    private static <T extends Activity> T open(Class<T> screen, long id) {
        // The id travels as a long under "resourceId", inside a bundle stored under
        // "ACTIVITY_BUNDLE". setup() takes the activity through create, start and resume, so its
        // views exist on return, but the server data arrives later, which is why callers poll.
        Bundle bundle = new Bundle();
        bundle.putLong("resourceId", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ACTIVITY_BUNDLE", bundle);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static BaseRecyclerViewAdapter list(Activity screen) {
        // Every detail screen tested here keeps its comments or answers in rv_comment; the cast
        // lets tests read the adapter's data and header count.
        return (BaseRecyclerViewAdapter) ((RecyclerView) screen.findViewById(R.id.rv_comment)).getAdapter();
    }

    private static String first(Activity screen) {
        // Throws if the list is still empty, so callers check the size first; a new comment or
        // answer is expected at index 0.
        return ((DynamicEntity) list(screen).getData().get(0)).getDynamicsContent();
    }

    /** A view of the detail once it is shown: in the header the first comment page attaches above the list. */
    private static <V extends View> V shown(Activity screen, int id) {
        // Header views are looked up in the adapter's header layout rather than the activity, so
        // they can only be found once exactly one header has attached.
        StandIn.await(() -> list(screen).getHeaderCount() == 1);
        return list(screen).getHeaderLayout().findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) shown(screen, id)).getText().toString();
    }

    /** Lays the list out as the screen draws it, scrolled to its end, which asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // Idling first lets pending adapter updates land before the scroll target is taken from
        // getItemCount(). Robolectric gives views no size until they are measured and laid out, so
        // the fixed 1080x1920 pass is what makes rows exist and the end of the list reachable.
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** The first page holds 10 of the 11 comments; scrolling to its end brings the 11th. */
    private static void pages(Activity screen) {
        // With 11 comments posted, the first page must stop at 10, and the scroll must bring the
        // count to exactly 10 + 1 = 11.
        assertEquals(10, list(screen).getData().size());
        scrollToEnd(screen.findViewById(R.id.rv_comment));
        StandIn.await(() -> list(screen).getData().size() == 11);
    }

    /**
     * Waits until the screen shows what its refresh brings; the refresh spinner starts its load as
     * on a device.
     */
    private static void awaitRefreshed(Activity screen, BooleanSupplier shown) throws ReflectiveOperationException {
        // Each poll calls spinnerDone on the refresh layout before checking, so the refresh can
        // finish on a later poll. The condition is evaluated again on every poll rather than once.
        SwipeRefreshLayout spinner = screen.findViewById(R.id.swipeRefreshLayout);
        StandIn.await(() -> {
            StandIn.spinnerDone(spinner);
            return shown.getAsBoolean();
        });
    }

    /** Types a comment and sends it; the screen reloads and shows it first. */
    private static void comment(Activity screen, String content) throws ReflectiveOperationException {
        ((EditText) screen.findViewById(R.id.et_release_content)).setText(content);
        // The text is set before the tap, since the send reads the input field at click time.
        tap(screen.findViewById(R.id.btn_release_comment));
        // The size check comes first because first() would throw on an empty list while the reload
        // is still under way.
        awaitRefreshed(screen, () -> list(screen).getData().size() > 0 && content.equals(first(screen)));
        // An input field that is still filled after the send would fail here.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_release_content)).getText().toString());
    }

    /** Taps a praise or favourite button of the detail and waits for the count the server returns. */
    private static void toggle(Activity screen, int button, int count) {
        // The count starts at zero because each item is fresh and is viewed by a user who has not
        // acted on it, so a single tap must show exactly "1".
        tap(shown(screen, button));
        StandIn.await(() -> "1".equals(text(screen, count)));
    }

    /** The first entry of the screen's popup menu (the title bar's more button), as it is drawn. */
    private static View menuEntry(Activity screen) throws InterruptedException {
        Thread.sleep(500); // the screens drop a second tap within 500 ms
        tap(screen.findViewById(R.id.base_title_right_layout));
        // Popups are not attached to a laid-out window under Robolectric, so the entry list is
        // measured with AT_MOST 400 and laid out by hand. findViewHolderForAdapterPosition returns
        // a holder only after that layout, and position 0 is the first menu entry.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = popup.getContentView().findViewById(R.id.order_more_lv);
        entries.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        entries.layout(0, 0, entries.getMeasuredWidth(), entries.getMeasuredHeight());
        return entries.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Reports the item through the menu; the server answers the reporter with a message. */
    private static void report(Activity screen) throws InterruptedException {
        tap(menuEntry(screen));
        // The toast is polled because it appears only when the server answers. The loading dialog
        // must be closed by then.
        StandIn.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingDialogHelper.isShowing());
        // The report has to leave a confirming message for the user who sent it.
        assertTrue(messages().contains("您的举报已收到"));
    }

    /** What the server holds for the logged-in user: their messages, read back through the app's ApiService. */
    private static String messages() {
        StringBuilder all = new StringBuilder();
        // The message list is read as the user who is logged in at call time; the empty JSON body
        // asks with no filter. Joining the contents with newlines lets contains() match within any
        // single message.
        for (ItemMessageEntity m : StandIn.api().getMessageList(new JSONObject()).blockingFirst()) {
            all.append(m.getMessageContent()).append('\n');
        }
        return all.toString();
    }

    /** Shares through the share board's first platform; returns what reached the share stand-in. */
    private static UMWeb share(Activity screen, long id) {
        tap(shown(screen, R.id.font_share));
        // The latest alert dialog is the share board, and item 0 is its first platform.
        // ShareAction.getLastMedia() returns what that share handed on, and its URL must carry
        // id=<id>.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        UMWeb shared = ShareAction.getLastMedia();
        assertTrue(shared.getUrl().contains("id=" + id));
        return shared;
    }

    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        // Idling after the click runs the posted work, so a tap made right after this one is
        // counted as a new click.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long news(String title, String content, String... files) {
        // Publishes as the logged-in user and returns the new item's topicId, which the detail
        // screens take as resourceId.
        return StandIn.api().addNews(topic(title, content, files)).blockingFirst().getTopicId();
    }

    @Test
    public void newsDetailLoadsPagesCommentsAndKeepsPraiseAndFavourite() throws Exception {
        // logIn returns the user's id, which is later compared with the user_id the avatar tap
        // passes on. All 11 replies are posted as this user before the second login.
        String author = StandIn.logIn("13700000001", "secret12", "阿明");
        long id = news("管道新标准", "新标准下月实施", "p1.jpg", "p2.jpg");
        for (int i = 1; i <= 11; i++) {
            StandIn.api().addNewsReply(params("resourceId", id, "dynamicsContent", "评论" + i)).blockingFirst();
        }
        StandIn.logIn("13700000002", "secret12", "阿红");
        DetailInformationActivity screen = open(DetailInformationActivity.class, id);

        // The title, the content and the count "11条评论" all come from the header that shown waits
        // for.
        assertEquals("管道新标准", text(screen, R.id.tv_ency_title));
        assertEquals("新标准下月实施", text(screen, R.id.tv_ency_content));
        assertEquals("11条评论", text(screen, R.id.tv_comment_count));
        pages(screen);
        comment(screen, "写得好");
        // The count rises from 11 to 12 once the reload that follows the comment has run.
        assertEquals("12条评论", text(screen, R.id.tv_comment_count));

        toggle(screen, R.id.layout_liked, R.id.tv_liked_total);
        toggle(screen, R.id.layout_collection, R.id.tv_collection_total);
        // A second instance opened on the same id shows only what the server returned, so the
        // count and the TRUE tags on the icons prove the praise and the favourite were stored.
        DetailInformationActivity again = open(DetailInformationActivity.class, id);
        assertEquals("1", text(again, R.id.tv_liked_total));
        assertEquals(Boolean.TRUE, shown(again, R.id.tv_liked_img).getTag());
        assertEquals(Boolean.TRUE, shown(again, R.id.tv_collection_img).getTag());

        UMWeb shared = share(again, id);
        assertEquals("管道新标准", shared.getTitle());
        assertEquals("新标准下月实施", shared.getDescription());
        // The thumbnail is the first of the news item's files, p1.jpg.
        assertTrue(shared.getThumb().getUrl().endsWith("/img/p1.jpg"));

        tap(shown(again, R.id.iv_header));
        // The avatar in the header opens the author's main page and passes the id that logIn
        // returned for the author.
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(PersonMainPageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(author, home.getBundleExtra("ACTIVITY_BUNDLE").getString("user_id"));
    }

    @Test
    public void newsWithoutCommentsShowsItsDetailTakesAReportAndSendsNoEmptyComment() throws Exception {
        StandIn.logIn("13700000003", "secret12", "阿明");
        long id = news("行业快讯", "今日无事");
        DetailInformationActivity screen = open(DetailInformationActivity.class, id);
        // With no replies the count reads 0 and the content layout is visible, unlike the prompt
        // case of an unknown item.
        assertEquals("0条评论", text(screen, R.id.tv_comment_count));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_content).getVisibility());

        // Sending with an empty input must only show a toast. The loading dialog must not appear,
        // and a fresh screen must still count 0.
        tap(screen.findViewById(R.id.btn_release_comment));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogHelper.isShowing());
        assertEquals("0条评论", text(open(DetailInformationActivity.class, id), R.id.tv_comment_count));

        View entry = menuEntry(screen);
        assertEquals("举报", ((TextView) entry.findViewById(R.id.menu_tv)).getText().toString());
        // The menu entry's icon is a text view holding the btn_report string.
        assertEquals(screen.getString(R.string.btn_report), ((TextView) entry.findViewById(R.id.menu_img)).getText().toString());
        report(screen);
    }

    @Test
    public void anItemTheServerDoesNotKnowShowsEachScreensPrompt() {
        StandIn.logIn("13700000004", "secret12", "阿明");
        for (Class<? extends Activity> screen : Arrays.asList(DetailInformationActivity.class, DetailEncyclopediasActivity.class,
                DetailProblemActivity.class, DetailAnswerActivity.class, DetailDynamicActivity.class, DetailSupplyAndDemandActivity.class)) {
            // Id 999 is never published in this test. The screen's simple name serves as the
            // assertion message, so a failure names the screen.
            Activity opened = open(screen, 999);
            View prompt = opened.findViewById(R.id.prompt_layout);
            StandIn.await(() -> prompt.getVisibility() == View.VISIBLE);
            assertEquals(screen.getSimpleName(), View.GONE, opened.findViewById(R.id.layout_content).getVisibility());
            String shown = ((TextView) prompt.findViewById(R.id.exception_prompt_tv)).getText().toString();
            // Only the encyclopedia screen uses its own prompt text; the other five share one
            // text.
            assertEquals(screen.getSimpleName(), screen == DetailEncyclopediasActivity.class ? "该百科已被移除" : "暂无数据", shown);
        }
    }

    @Test
    public void encyclopediaEntryLoadsKeepsItsFavouriteAndOpensItsCorrection() throws Exception {
        StandIn.logIn("13700000005", "secret12", "阿明");
        JSONObject entry = params("categoryId", "1", "title", "调压器", "content", "调压器用于稳定燃气压力", "topicFileList", Arrays.asList("b1.jpg"));
        // A knowledge entry needs a categoryId, here "1". Its id comes back as topicId, like the
        // news item's.
        long id = StandIn.api().addKnowledgeEntry(entry).blockingFirst().getTopicId();
        DetailEncyclopediasActivity screen = open(DetailEncyclopediasActivity.class, id);
        TextView title = screen.findViewById(R.id.tv_ency_title);
        // Title and content are read straight from the activity, with no wait on a list header, so
        // the title text is polled instead.
        StandIn.await(() -> "调压器".equals(title.getText().toString()));
        assertEquals("调压器用于稳定燃气压力", ((TextView) screen.findViewById(R.id.tv_ency_content)).getText().toString());

        tap(screen.findViewById(R.id.layout_praise));
        TextView favourites = screen.findViewById(R.id.tv_liked_total);
        // On this screen a tap on layout_praise is checked through tv_liked_total, and the
        // reopened screen must show the TRUE tag on that same count view.
        StandIn.await(() -> "1".equals(favourites.getText().toString()));
        DetailEncyclopediasActivity again = open(DetailEncyclopediasActivity.class, id);
        TextView favouritesAgain = again.findViewById(R.id.tv_liked_total);
        StandIn.await(() -> "1".equals(favouritesAgain.getText().toString()));
        assertEquals(Boolean.TRUE, favouritesAgain.getTag());

        View correction = menuEntry(again);
        // Here the first menu entry is the correction entry. A tap starts RecoveryErrorActivity
        // with the entry's id as resourceId.
        assertEquals("纠错", ((TextView) correction.findViewById(R.id.menu_tv)).getText().toString());
        tap(correction);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(RecoveryErrorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId"));
    }

    @Test
    public void questionDetailPagesAnswersTakesANewAnswerAndIsPraisedSharedAndReported() throws Exception {
        // All 11 answers come from this user, so the avatar of any answer row must lead to this
        // id.
        String answerer = StandIn.logIn("13700000006", "secret12", "阿明");
        long id = StandIn.api().addQuestion(topic("燃气表怎么选", "家用哪种好", "q1.jpg")).blockingFirst().getTopicId();
        for (int i = 1; i <= 11; i++) {
            StandIn.api().addAnswer(params("resourceId", id, "dynamicsContent", "回答" + i, "picList", Arrays.asList())).blockingFirst();
        }
        StandIn.logIn("13700000007", "secret12", "阿红");
        DetailProblemActivity screen = open(DetailProblemActivity.class, id);
        assertEquals("燃气表怎么选", text(screen, R.id.tv_ency_title));
        // Questions count answers in the header rather than comments.
        assertEquals("11个回答", text(screen, R.id.tv_comment_count));
        pages(screen);
        RecyclerView answers = screen.findViewById(R.id.rv_comment);
        // After paging, a second layout pass puts the last rows on screen. Position getItemCount()
        // - 2, second from the end, is then bound and holds one of this user's answers.
        scrollToEnd(answers);
        tap(answers.findViewHolderForAdapterPosition(answers.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.iv_user_header));
        assertEquals(answerer, shadowOf(screen).getNextStartedActivity().getBundleExtra("ACTIVITY_BUNDLE").getString("user_id"));

        tap(shown(screen, R.id.btn_add_answer));
        // The add-answer button starts ReleaseAnswerActivity for a result and passes the
        // question's id as resourceId.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ReleaseAnswerActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(id, ask.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId"));
        // The answer screen is built from the recorded intent, typed into and sent through its
        // title-bar button. The test then waits until that screen finishes.
        ReleaseAnswerActivity answer = Robolectric.buildActivity(ReleaseAnswerActivity.class, ask).setup().get();
        ((EditText) answer.findViewById(R.id.release_content)).setText("选智能表");
        Thread.sleep(500); // the screens drop a second tap within 500 ms
        tap(answer.findViewById(R.id.base_title_right_layout));
        StandIn.await(answer::isFinishing);
        // Handing RESULT_OK back to the question screen is what makes it reload. The new answer
        // must then come first, and the count must rise to 12.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        awaitRefreshed(screen, () -> "选智能表".equals(first(screen)));
        assertEquals("12个回答", text(screen, R.id.tv_comment_count));

        toggle(screen, R.id.layout_liked, R.id.tv_liked_total);
        toggle(screen, R.id.layout_collection, R.id.tv_collection_total);
        // A fresh screen for the same question must show the favourite as stored.
        assertEquals(Boolean.TRUE, shown(open(DetailProblemActivity.class, id), R.id.tv_collection_img).getTag());
        assertEquals("燃气表怎么选", share(screen, id).getTitle());
        report(screen);
    }

    @Test
    public void answerDetailShowsItsQuestionPagesCommentsAndIsPraisedFavouredAndReported() throws Exception {
        StandIn.logIn("13700000008", "secret12", "阿明");
        // The answer's own id is not returned by addAnswer, so it is read back as the dynamicsId
        // of the first entry in the question's answer list.
        long question = StandIn.api().addQuestion(topic("阀门漏气", "怎么处理")).blockingFirst().getTopicId();
        StandIn.api().addAnswer(params("resourceId", question, "dynamicsContent", "先关总阀", "picList", Arrays.asList())).blockingFirst();
        long id = StandIn.api().getAnswerList(params("topicId", question)).blockingFirst().get(0).getDynamicsId();
        for (int i = 1; i <= 11; i++) {
            StandIn.api().addAnswerReply(params("resourceId", id, "dynamicsContent", "评论" + i)).blockingFirst();
        }
        StandIn.logIn("13700000009", "secret12", "阿红");
        DetailAnswerActivity screen = open(DetailAnswerActivity.class, id);
        // The answer screen shows the answer's text as its content and the question's title as its
        // title.
        assertEquals("先关总阀", text(screen, R.id.tv_ency_content));
        assertEquals("阀门漏气", text(screen, R.id.tv_ency_title));
        assertEquals("11条评论", text(screen, R.id.tv_comment_count));
        pages(screen);
        comment(screen, "有用");
        assertEquals("12条评论", text(screen, R.id.tv_comment_count));

        toggle(screen, R.id.layout_liked, R.id.tv_liked_total);
        toggle(screen, R.id.layout_collection, R.id.tv_collection_total);
        assertEquals(Boolean.TRUE, shown(open(DetailAnswerActivity.class, id), R.id.tv_liked_img).getTag());
        report(screen);

        // Tapping the title area opens the question's detail with the question's id.
        tap(shown(screen, R.id.layout_ency_title));
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailProblemActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(question, asked.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId"));

        // a detail that carries no question: its title area opens nothing
        long thought = StandIn.api().addActivity(params("dynamicsContent", "随想", "picList", Arrays.asList())).blockingFirst().getDynamicsId();
        // With no question behind the item, the title tap must start no activity at all.
        DetailAnswerActivity alone = open(DetailAnswerActivity.class, thought);
        tap(shown(alone, R.id.layout_ency_title));
        assertEquals(null, shadowOf(alone).getNextStartedActivity());
    }

    @Test
    public void dynamicDetailPagesCommentsAndIsPraisedAndReported() throws Exception {
        StandIn.logIn("13700000010", "secret12", "阿明");
        // Comments on an activity are posted through addActivity itself, with the activity's id as
        // resourceId.
        long id = StandIn.api().addActivity(params("dynamicsContent", "工地今天完工", "picList", Arrays.asList())).blockingFirst().getDynamicsId();
        for (int i = 1; i <= 10; i++) {
            StandIn.api().addActivity(params("resourceId", id, "dynamicsContent", "评论" + i)).blockingFirst();
        }
        StandIn.logIn("13700000011", "secret12", "阿红");
        DetailDynamicActivity screen = open(DetailDynamicActivity.class, id);
        assertEquals("工地今天完工", text(screen, R.id.tv_dynamic_content));
        assertEquals("10条评论", text(screen, R.id.tv_comment_size));
        // Exactly 10 comments fill the first page, so no second page adds rows. Instead the list
        // must reach its end text.
        assertEquals(10, list(screen).getData().size());
        RecyclerView comments = screen.findViewById(R.id.rv_comment);
        // The scroll runs again on every poll until the end text is among the list's views.
        StandIn.await(() -> {
            scrollToEnd(comments);
            ArrayList<View> end = new ArrayList<>();
            comments.findViewsWithText(end, "没有更多了", View.FIND_VIEWS_WITH_TEXT);
            return !end.isEmpty();
        });
        // Index 9 holds the first comment posted, so the list shows the newest comment first.
        assertEquals("评论1", ((DynamicEntity) list(screen).getData().get(9)).getDynamicsContent());
        comment(screen, "辛苦了");

        toggle(screen, R.id.ll_item_praise_click, R.id.tv_praise_count);
        // Reopening must show the praise count of 1 that the server stored.
        assertEquals("1", text(open(DetailDynamicActivity.class, id), R.id.tv_praise_count));
        report(screen);
    }

    @Test
    public void theAuthorDeletesTheirAnswerFromTheirListAndTheServer() throws Exception {
        StandIn.logIn("13700000012", "secret12", "阿明");
        long question = StandIn.api().addQuestion(topic("阀门选型", "球阀还是闸阀")).blockingFirst().getTopicId();
        StandIn.api().addAnswer(params("resourceId", question, "dynamicsContent", "球阀", "picList", Arrays.asList())).blockingFirst();
        long id = StandIn.api().getAnswerList(params("topicId", question)).blockingFirst().get(0).getDynamicsId();
        Bundle mine = new Bundle();
        // The bundle picks fragment type 2011 and gives the screen its title.
        // CarryFragmentActivity hosts the fragment that lists the user's own answers.
        mine.putInt("fragment_type", 2011);
        mine.putString("view_name", "我的回答和想法");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarryFragmentActivity.class).putExtra("ACTIVITY_BUNDLE", mine);
        Robolectric.buildActivity(CarryFragmentActivity.class, intent).setup();
        // The list is reached through FragmentFactory.createFragment(2011), so this relies on that
        // call returning the fragment the activity already shows. A new, unattached fragment would
        // have no view.
        RecyclerView rows = FragmentFactory.createFragment(2011).getView().findViewById(R.id.rv_head_lines);
        StandIn.await(() -> ((BaseRecyclerViewAdapter) rows.getAdapter()).getData().size() == 1);
        scrollToEnd(rows);
        // Adapter positions count the headers first, so the first data row sits at position
        // getHeaderCount().
        int header = ((BaseRecyclerViewAdapter) rows.getAdapter()).getHeaderCount();
        // A long click on the row opens a confirmation popup, and its right button confirms the
        // delete.
        rows.findViewHolderForAdapterPosition(header).itemView.performLongClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(confirm.getContentView().findViewById(R.id.btn_right));
        // The row leaves the list at once, and the fragment's empty prompt is then polled for.
        assertEquals(0, ((BaseRecyclerViewAdapter) rows.getAdapter()).getData().size());
        TextView emptyList = ((HeadlinesContentFragment) FragmentFactory.createFragment(2011)).getExceptionLayout()
                .findViewById(R.id.exception_prompt_tv);
        StandIn.await(() -> "暂无数据".equals(emptyList.getText().toString()));

        // Opening the deleted answer must show the prompt and a toast, which proves the server no
        // longer has it.
        DetailAnswerActivity gone = open(DetailAnswerActivity.class, id);
        StandIn.await(() -> gone.findViewById(R.id.prompt_layout).getVisibility() == View.VISIBLE);
        assertEquals("该内容已经被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supplyDetailPagesCommentsAndIsPraisedFavouredSharedAndReported() throws Exception {
        String supplier = StandIn.logIn("13700000013", "secret12", "阿明");
        JSONObject supply = topic("供应PE管", "现货充足", "s1.jpg");
        // The supply item adds topicType "4" to the usual topic keys before publishing.
        supply.put("topicType", "4");
        long id = StandIn.api().addSupply(supply).blockingFirst().getTopicId();
        for (int i = 1; i <= 11; i++) {
            StandIn.api().addSupplyReply(params("resourceId", id, "dynamicsContent", "评论" + i)).blockingFirst();
        }
        StandIn.logIn("13700000014", "secret12", "阿红");
        DetailSupplyAndDemandActivity screen = open(DetailSupplyAndDemandActivity.class, id);
        assertEquals("供应PE管", text(screen, R.id.tv_ency_title));
        assertEquals("现货充足", text(screen, R.id.tv_ency_content));
        pages(screen);
        comment(screen, "多少钱");

        toggle(screen, R.id.layout_liked, R.id.tv_liked_total);
        toggle(screen, R.id.layout_collection, R.id.tv_collection_total);
        DetailSupplyAndDemandActivity again = open(DetailSupplyAndDemandActivity.class, id);
        // A fresh screen must show both the praise and the favourite as stored on the server.
        assertEquals(Boolean.TRUE, shown(again, R.id.tv_liked_img).getTag());
        assertEquals(Boolean.TRUE, shown(again, R.id.tv_collection_img).getTag());
        UMWeb shared = share(again, id);
        assertEquals("供应PE管", shared.getTitle());
        // The thumbnail is the supply item's first file, s1.jpg.
        assertTrue(shared.getThumb().getUrl().endsWith("/img/s1.jpg"));
        tap(shown(again, R.id.iv_header));
        assertEquals(supplier, shadowOf(again).getNextStartedActivity().getBundleExtra("ACTIVITY_BUNDLE").getString("user_id"));
        // The report is made on the second instance, which is the screen the test is acting on at
        // this point.
        report(again);
    }

    @Test
    public void aDetailImageOpensTheViewerWithItsIndicatorAndATapClosesIt() {
        StandIn.logIn("13700000015", "secret12", "阿明");
        DetailInformationActivity screen = open(DetailInformationActivity.class, news("新厂投产", "产能翻倍", "n1.jpg", "n2.jpg"));
        ViewGroup grid = shown(screen, R.id.nine_grid);
        // The image grid gets one child for each of the two published files.
        assertEquals(2, grid.getChildCount());
        tap(grid.getChildAt(0));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSeeActivity.class.getName(), view.getComponent().getClassName());

        // The viewer is built from the intent the grid tap recorded, so it receives what the tap
        // put in that intent.
        PhotoSeeActivity viewer = Robolectric.buildActivity(PhotoSeeActivity.class, view).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Both images become pages, and the viewer opens on the first one, the one tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.indicator).getVisibility());
        // A width above zero shows that the indicator was laid out, not merely marked visible.
        assertTrue(viewer.findViewById(R.id.indicator).getWidth() > 0);
        // A tap on the current page must finish the viewer.
        tap(pager.getChildAt(0));
        assertTrue(viewer.isFinishing());
    }
}
