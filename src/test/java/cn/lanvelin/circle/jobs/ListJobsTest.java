/*
 * Drives the app's list screens under Robolectric against the StandIn rule, which answers the
 * app's API calls. Each test seeds data through StandIn.api() as one user, switches user, opens
 * MainTabActivity at a tab, then reads and taps rows of the fragments' RecyclerViews. The helpers
 * chain together: mainTab and channel select tabs, page fetches a fragment's view by type from
 * FragmentFactory, row waits for the adapter's data and lays the list out before returning a bound
 * row, and opened checks the Intent the tap started. Failing requests come from standIn.stop() and
 * resume(), and StandIn.freshProcess() checks what a restart keeps.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.CarryFragmentActivity;
import cn.lanvelin.circle.modular.activity.DetailAnswerActivity;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.DetailEncyclopediasActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.FeedbackActivity;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.activity.PersonInfoEditActivity;
import cn.lanvelin.circle.modular.activity.PersonMainPageActivity;
import cn.lanvelin.circle.modular.activity.SettingActivity;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.modular.fragment.MyFragment;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Jobs J13–J17: find, encyclopedia, supply and demand, messages and the my tab, through the app's screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    /**
     * An instance field, so JUnit builds a new rule for each test; stop and resume are called on
     * it, while the other StandIn helpers are static.
     */
    @Rule
    public final StandIn standIn = new StandIn();


    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        view.performClick();
        // Idling ends the looper turn the click ran in, so a second tap in the same test is not
        // swallowed, and work the click posted runs before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row and confirms the app's DialogWindow. */
    private static void longPressAndConfirm(View row) {
        row.performLongClick();
        // The long click posts the DialogWindow; idling shows it, so getLatestPopupWindow returns
        // it rather than an older or absent popup.
        shadowOf(Looper.getMainLooper()).idle();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_right));
    }

    /** Logs in a registered user again, keeping the session as LoginActivity.onLoginSuccess does. */
    private static void signIn(String phone) {
        // Goes straight to the API with the password every test registers with, so it only works
        // for an account an earlier StandIn.logIn made; tests use it to switch back to a user.
        LoginEntity login = StandIn.api().login(params("phone", phone, "password", "secret12")).blockingFirst();
        PreferenceCache.putString("token", login.getToken());
        PreferenceCache.putString("user_id", login.getLoginUser().getUserId());
        PreferenceCache.putBoolean("is_user_login", true);
    }

    /**
     * Pairs alternate key, value: params("a", 1, "b", 2) gives {"a":1,"b":2}, and params() an
     * empty object. An odd count throws ArrayIndexOutOfBoundsException, a non-String key a
     * ClassCastException, and a repeated key keeps the later value.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** The main screen with the tab at index selected, as a tap on it does. */
    private static MainTabActivity mainTab(int index) {
        // setup() runs create, start, resume and visible, so the tab fragments have views before a
        // tab is selected.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        select(main.findViewById(R.id.tablayout), index);
        return main;
    }

    /** The headlines tab with the channel at index (default channels: 今日热点, 问答, 供需, 百科) selected. */
    private static MainTabActivity channel(int index) {
        MainTabActivity main = mainTab(0);
        // The channel tabs arrive with a reply, so the test waits for more than index tabs; index
        // 3 waits for four.
        TabLayout channels = main.findViewById(R.id.topNavigation);
        StandIn.await(() -> channels.getTabCount() > index);
        select(channels, index);
        return main;
    }

    private static void select(View tabs, int index) {
        ((TabLayout) tabs).getTabAt(index).select();
        // Idling lets the selection's fragment switch and any load it starts run before the caller
        // looks at the page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the fragment the app's FragmentFactory made for a type. */
    private static View page(int type) {
        // The tests rely on the factory handing back the fragment instance the screen shows for
        // that type; getView() is only non-null once that fragment is attached.
        return FragmentFactory.createFragment(type).getView();
    }

    /** The list's adapter once a reply has filled it. */
    private static BaseRecyclerViewAdapter<?, ?> filled(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The condition casts the adapter on each check, so the list must already hold a
        // BaseRecyclerViewAdapter when this is called.
        StandIn.await(() -> !((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
    }

    /** The row at a data position of the list under root, once a reply has filled it, laid out as the screen draws it. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Waits for more than position items, so position 20 needs at least 21.
        StandIn.await(() -> ((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getData().size() > position);
        // The first layout gives the list its children, the scroll moves to the row, and the
        // second layout binds a holder for it.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        // Holder positions count header rows, so data position 0 under one header is adapter
        // position 1. A row that is not bound yields a null holder and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position + ((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getHeaderCount()).itemView;
    }

    private static void layout(View view) {
        // Views made under Robolectric have no size of their own; a fixed 1080 by 1920 exact
        // measure and layout lets the RecyclerView bind rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String text(View row, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The ACTIVITY_BUNDLE of the screen the activity opened, after checking which screen it is. */
    private static Bundle opened(Activity from, Class<?> screen) {
        // Robolectric hands each started Intent out once, so a second opened() for the same start
        // sees the next Intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("ACTIVITY_BUNDLE");
    }

    private static long question(String title) {
        // Creates a question as the current user, its content the title followed by a full-width
        // question mark, and returns its topic id.
        return StandIn.api().addQuestion(params("title", title, "content", title + "？")).blockingFirst().getTopicId();
    }

    private static long dynamic(String content) {
        // Creates a dynamic as the current user and returns its dynamics id.
        return StandIn.api().addActivity(params("dynamicsContent", content)).blockingFirst().getDynamicsId();
    }

    private static long answer(long questionId, String content) {
        // The id is not read from addAnswer's reply; the user's answer list is fetched and its
        // first entry taken, which is the newest, as the order in
        // myQuestionsAndAnswersAreDeletedOnLongPress shows.
        StandIn.api().addAnswer(params("resourceId", questionId, "dynamicsContent", content)).blockingFirst();
        return StandIn.api().getSpecifiedAnswers(params("userId", PreferenceCache.getString("user_id")))
                .blockingFirst().get(0).getDynamicsId();
    }

    @Test
    public void findDynamicsPraiseIsKeptAndARowOpensTheDynamic() {
        // The dynamic is made by the first user and viewed by the second, whose session is the one
        // the app uses.
        StandIn.logIn("13900000001", "secret12", "阿明");
        long id = dynamic("今天去看了新管道");
        StandIn.logIn("13900000002", "secret12", "阿红");
        MainTabActivity main = mainTab(1);

        View row = row(page(2001), R.id.rv_head_lines, 0);
        assertEquals("今天去看了新管道", text(row, R.id.tv_dynamic_content));
        assertEquals("0", text(row, R.id.tv_praise_count));
        // After the praise tap the row is fetched again on each check, since the list may bind a
        // new view for position 0.
        tap(row.findViewById(R.id.ll_item_praise_click));
        StandIn.await(() -> "1".equals(text(row(page(2001), R.id.rv_head_lines, 0), R.id.tv_praise_count)));
        // The praise icon turns the menu red once praised.
        assertEquals(main.getResources().getColor(R.color.default_menu_red_color),
                ((TextView) row(page(2001), R.id.rv_head_lines, 0).findViewById(R.id.iftv_praise)).getCurrentTextColor());

        // A second dynamic from the first user arrives newest first, so after the refresh the
        // praised one sits at position 1.
        signIn("13900000001");
        dynamic("第二条动态");
        signIn("13900000002");
        ((SwipeRefreshLayout.OnRefreshListener) FragmentFactory.createFragment(2001)).onRefresh();
        StandIn.await(() -> filled(page(2001), R.id.rv_head_lines).getData().size() == 2);
        View kept = row(page(2001), R.id.rv_head_lines, 1);
        // Count and colour after the refresh come from the reloaded data, so praise is kept by the
        // server and not only in the old row.
        assertEquals("1", text(kept, R.id.tv_praise_count));
        assertEquals(main.getResources().getColor(R.color.default_menu_red_color),
                ((TextView) kept.findViewById(R.id.iftv_praise)).getCurrentTextColor());

        tap(kept.findViewById(R.id.rl_dynamic_layout));
        // The detail screen gets the first dynamic's id, which shows the row carries its own id
        // after moving down.
        assertEquals(id, opened(main, DetailDynamicActivity.class).getLong("resourceId"));
    }

    @Test
    public void findFamousUsersFollowAndUnfollow() throws ReflectiveOperationException {
        StandIn.logIn("13900000011", "secret12", "老王");
        StandIn.logIn("13900000012", "secret12", "小李");
        mainTab(1);
        // The find page of tab 1 has its own tabs; index 1 shows the list of users to follow.
        select(page(3002).findViewById(R.id.tl_find), 1);

        View row = row(page(2007), R.id.rv_follow, 0);
        assertEquals("老王", text(row, R.id.tv_follow_username));
        // The other user starts with no followers, so the count reads 0; following makes it 1.
        assertEquals("0关注", text(row, R.id.tv_follow_count));
        assertEquals("关注", text(row, R.id.tv_follow_button));
        tap(row.findViewById(R.id.tv_follow_button));
        StandIn.await(() -> "已关注".equals(text(row(page(2007), R.id.rv_follow, 0), R.id.tv_follow_button)));
        assertEquals("1关注", text(row(page(2007), R.id.rv_follow, 0), R.id.tv_follow_count));

        // After a fresh process the button still reads followed, so that state comes from the
        // server; unfollowing brings the count back to 0.
        StandIn.freshProcess();
        mainTab(1);
        select(page(3002).findViewById(R.id.tl_find), 1);
        View again = row(page(2007), R.id.rv_follow, 0);
        assertEquals("已关注", text(again, R.id.tv_follow_button));
        tap(again.findViewById(R.id.tv_follow_button));
        StandIn.await(() -> "关注".equals(text(row(page(2007), R.id.rv_follow, 0), R.id.tv_follow_button)));
        assertEquals("0关注", text(row(page(2007), R.id.rv_follow, 0), R.id.tv_follow_count));
    }

    @Test
    public void hotQuestionsAndHotAnswersOpenTheirDetails() {
        StandIn.logIn("13900000021", "secret12", "老王");
        long questionId = question("燃气表怎么选");
        StandIn.logIn("13900000022", "secret12", "小李");
        // The answer is written by the second user, whose session then opens the headlines channel
        // at index 1.
        long answerId = answer(questionId, "选带自动切断的");
        MainTabActivity main = channel(1);

        View row = row(page(2005), R.id.rv_head_lines, 0);
        assertEquals("燃气表怎么选", text(row, R.id.tv_ask_title));
        tap(row);
        // A question row opens the problem detail with the question's id.
        assertEquals(questionId, opened(main, DetailProblemActivity.class).getLong("resourceId"));

        // Tab 1 of the page's tl_find switches to the hot answers list.
        select(page(3001).findViewById(R.id.tl_find), 1);
        row = row(page(2006), R.id.rv_head_lines, 0);
        assertEquals("选带自动切断的", text(row, R.id.tv_response_content));
        tap(row);
        assertEquals(answerId, opened(main, DetailAnswerActivity.class).getLong("resourceId"));
    }

    @Test
    public void encyclopediaCategoriesSelectTheirEntries() throws IOException {
        StandIn.logIn("13900000031", "secret12", "老王");
        // Category 1 gets 21 entries and category 2 gets 20; each special title is added last, so
        // newest first it leads its list, and the 21st entry of category 1 sits past the first
        // page of 20.
        for (int i = 0; i < 20; i++) {
            StandIn.api().addKnowledgeEntry(params("categoryId", "1", "title", "灶具" + i, "content", "常识")).blockingFirst();
        }
        StandIn.api().addKnowledgeEntry(params("categoryId", "1", "title", "燃气灶维修", "content", "先关阀门")).blockingFirst();
        for (int i = 0; i < 19; i++) {
            StandIn.api().addKnowledgeEntry(params("categoryId", "2", "title", "管材" + i, "content", "常识")).blockingFirst();
        }
        long pipeId = StandIn.api().addKnowledgeEntry(params("categoryId", "2", "title", "PE管规格", "content", "常见规格")).blockingFirst().getTopicId();
        MainTabActivity main = channel(3);

        assertEquals("燃气设备", text(row(page(2008), R.id.rv_knowledge_class, 0), R.id.tv_text));
        assertEquals("燃气灶维修", text(row(page(2008), R.id.rv_knowledge_content, 0), R.id.tv_text));
        // Scrolling to position 20 and laying out reaches the end of the first page, so the list
        // asks for more until it holds 21.
        RecyclerView entries = page(2008).findViewById(R.id.rv_knowledge_content);
        entries.scrollToPosition(20);
        layout(entries);
        StandIn.await(() -> ((BaseRecyclerViewAdapter<?, ?>) entries.getAdapter()).getData().size() == 21);
        // With the server stopped, switching to category 1 fails and shows the network error
        // toast.
        standIn.stop();
        tap(row(page(2008), R.id.rv_knowledge_class, 1));
        StandIn.await(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
        standIn.resume();
        // Back on category 0 after resuming, the list reloads only the first page of 20.
        tap(row(page(2008), R.id.rv_knowledge_class, 0));
        StandIn.await(() -> ((BaseRecyclerViewAdapter<?, ?>) entries.getAdapter()).getData().size() == 20);
        layout(entries); // still at its end, the list asks for the next page, as drawn on a device
        StandIn.await(() -> ((BaseRecyclerViewAdapter<?, ?>) entries.getAdapter()).getData().size() == 21);
        // Selecting category 2 replaces the entries, with its newest title first.
        tap(row(page(2008), R.id.rv_knowledge_class, 1));
        StandIn.await(() -> "PE管规格".equals(text(row(page(2008), R.id.rv_knowledge_content, 0), R.id.tv_text)));
        // Category 2 holds exactly 20, so a second page comes back empty and the footer shows the
        // end text.
        assertEquals(20, filled(page(2008), R.id.rv_knowledge_content).getData().size());
        // A full page, then an empty one: the list ends.
        assertEquals("没有更多了", scrollToEnd(page(2008), R.id.rv_knowledge_content, "没有更多了"));
        // Reaching the end adds no rows.
        assertEquals(20, filled(page(2008), R.id.rv_knowledge_content).getData().size());

        tap(row(page(2008), R.id.rv_knowledge_content, 0));
        // An entry opens the encyclopedia detail with its topic id.
        assertEquals(pipeId, opened(main, DetailEncyclopediasActivity.class).getLong("resourceId"));
    }

    @Test
    public void supplyAndDemandListLabelsPagesAndOpensTheDetail() throws IOException {
        StandIn.logIn("13900000041", "secret12", "老王");
        // Twenty supplies with topic type 4, then one demand with type 5, make 21 items; the
        // demand is newest and leads.
        for (int i = 0; i < 20; i++) {
            StandIn.api().addSupply(params("topicType", "4", "title", "供应" + i, "content", "现货")).blockingFirst();
        }
        long demandId = StandIn.api().addSupply(params("topicType", "5", "title", "求购燃气表", "content", "100台")).blockingFirst().getTopicId();
        MainTabActivity main = channel(2);

        View demand = row(page(2009), R.id.rv_supply_and_demand, 0);
        assertEquals("求购燃气表", text(demand, R.id.tv_supply_demand_title));
        // The label image is checked by the resource it was loaded from: the demand row shows
        // label_demand, a supply row label_supply.
        assertEquals(R.mipmap.label_demand, label(demand));
        assertEquals(R.mipmap.label_supply, label(row(page(2009), R.id.rv_supply_and_demand, 1)));
        // The first page holds 20 items, so the oldest supply waits on a second page.
        assertEquals(20, filled(page(2009), R.id.rv_supply_and_demand).getData().size());

        // With the server stopped, the load for the next page fails and the footer shows its retry
        // text.
        standIn.stop();
        assertEquals("加载失败，点击重试", scrollToEnd(page(2009), R.id.rv_supply_and_demand, "加载失败，点击重试"));
        standIn.resume();
        RecyclerView list = page(2009).findViewById(R.id.rv_supply_and_demand);
        // The footer is the adapter's last item; tapping it after resume retries the page.
        tap(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView);
        assertEquals("没有更多了", scrollToEnd(page(2009), R.id.rv_supply_and_demand, "没有更多了"));
        // The retried page brings the 21st item, and the oldest supply ends at position 20.
        assertEquals(21, filled(page(2009), R.id.rv_supply_and_demand).getData().size());
        assertEquals("供应0", text(row(page(2009), R.id.rv_supply_and_demand, 20), R.id.tv_supply_demand_title));

        tap(row(page(2009), R.id.rv_supply_and_demand, 0));
        // The demand row opens its detail with its topic id.
        assertEquals(demandId, opened(main, DetailSupplyAndDemandActivity.class).getLong("resourceId"));
    }

    /** Scrolls the list to its end as a user does, until its end row shows the text; returns that text. */
    private static String scrollToEnd(View root, int listId, String endText) {
        RecyclerView list = root.findViewById(listId);
        // A one-slot array, because the lambda cannot assign a local; it holds the last text seen.
        String[] end = new String[1];
        StandIn.await(() -> {
            // Each check scrolls to the adapter's last item, the footer, and lays out again, so a
            // new page that arrived meanwhile is bound and the footer moves.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            View last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
            // The hint is read as the footer's second child; anything that is not a ViewGroup with
            // a TextView there reads as "".
            View hint = last instanceof ViewGroup ? ((ViewGroup) last).getChildAt(1) : null;
            end[0] = hint instanceof TextView ? ((TextView) hint).getText().toString() : "";
            return endText.equals(end[0]);
        });
        return end[0];
    }

    private static int label(View row) {
        // Robolectric's drawable shadow reports the resource id the ImageView's drawable was made
        // from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_supply_demand_label)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesShowTheirTypesOpenTheirTargetsAndDeleteOnLongPress() throws ReflectiveOperationException {
        String me = StandIn.logIn("13900000051", "secret12", "老王");
        long questionId = question("燃气表怎么选");
        long dynamicId = dynamic("今天去看了新管道");
        String fan = StandIn.logIn("13900000052", "secret12", "小李");
        // The fan praises the question with resource type 1 and the dynamic with type 2, then
        // follows the first user, giving three messages to that user.
        StandIn.api().praiseUser(params("resourceType", 1, "resourceId", questionId, "isPraise", true)).blockingFirst();
        StandIn.api().praiseUser(params("resourceType", 2, "resourceId", dynamicId, "isPraise", true)).blockingFirst();
        StandIn.api().attentUser(params("attentionObjectId", me, "isAttent", true)).blockingFirst();
        signIn("13900000051");
        MainTabActivity main = mainTab(2);

        // Newest first: the follow at 0, the dynamic praise at 1, the question praise at 2, and a
        // system message at 3.
        View follow = row(page(2010), R.id.rv_message, 0);
        assertEquals("动态消息", text(follow, R.id.tv_message_title));
        assertEquals("小李 关注了你", text(follow, R.id.tv_message_content));
        assertEquals("系统消息", text(row(page(2010), R.id.rv_message, 3), R.id.tv_message_title));
        tap(follow);
        // A follow message opens the follower's main page with their user id.
        assertEquals(fan, opened(main, PersonMainPageActivity.class).getString("user_id"));
        tap(row(page(2010), R.id.rv_message, 1));
        assertEquals(dynamicId, opened(main, DetailDynamicActivity.class).getLong("resourceId"));
        tap(row(page(2010), R.id.rv_message, 2));
        assertEquals(questionId, opened(main, DetailProblemActivity.class).getLong("resourceId"));

        // Deleting the first row leaves three, and the server's list must also come down to three.
        longPressAndConfirm(row(page(2010), R.id.rv_message, 0));
        assertEquals(3, filled(page(2010), R.id.rv_message).getData().size());
        assertEquals("小李 赞了你的动态", text(row(page(2010), R.id.rv_message, 0), R.id.tv_message_content));
        StandIn.await(() -> StandIn.api().getMessageList(params()).blockingFirst().size() == 3);

        // After a fresh process the list reloads from the server and keeps the deletion.
        StandIn.freshProcess();
        mainTab(2);
        assertEquals("小李 赞了你的动态", text(row(page(2010), R.id.rv_message, 0), R.id.tv_message_content));
        assertEquals(3, filled(page(2010), R.id.rv_message).getData().size());

        // a message deleted on another device: the server refuses, the rest stay listed
        String gone = ((ItemMessageEntity) filled(page(2010), R.id.rv_message).getData().get(0)).getMessageId();
        // The message is deleted through the API first, so the app's own delete is refused.
        StandIn.api().deleteMessage(params("messageId", gone)).blockingFirst();
        longPressAndConfirm(row(page(2010), R.id.rv_message, 0));
        StandIn.await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The list drops from three to two, so the refused row leaves the list as well.
        assertEquals(2, filled(page(2010), R.id.rv_message).getData().size());
    }

    /** The my tab's view in the main screen. */
    private static View myTab(MainTabActivity main) {
        // The my tab is found among the fragments the main screen's manager holds; an
        // AssertionError is thrown when none is a MyFragment.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Taps an entry of the my tab and opens the screen it started, as the system does. */
    private static ActivityController<CarryFragmentActivity> openEntry(MainTabActivity main, int entryId, int type, String title) {
        tap(myTab(main).findViewById(entryId));
        // Robolectric records the start without running it, so the Intent is read back and checked
        // for CarryFragmentActivity and the fragment type.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Bundle bundle = intent.getBundleExtra("ACTIVITY_BUNDLE");
        assertEquals(CarryFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, bundle.getInt("fragment_type"));
        // The screen is built from that Intent and set up, then its title bar is checked; the
        // controller is returned so a test can destroy it.
        ActivityController<CarryFragmentActivity> carry = Robolectric.buildActivity(CarryFragmentActivity.class, intent).setup();
        assertEquals(title, text(carry.get().findViewById(R.id.top_title), R.id.base_title_mainTitle));
        return carry;
    }

    @Test
    public void myTabLoggedOutAsksToLogIn() {
        // No one is logged in, so the tab shows the login button and hides the user info.
        MainTabActivity main = mainTab(3);
        View my = myTab(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.lyt_my_info).getVisibility());

        tap(my.findViewById(R.id.rl_my_page));
        // The page entry sends the user to LoginActivity, naming the screen to open after login.
        assertEquals(PersonMainPageActivity.class.getName(), opened(main, LoginActivity.class).getString("clazzName"));
        tap(my.findViewById(R.id.ll_my_question));
        Bundle login = opened(main, LoginActivity.class);
        assertEquals(CarryFragmentActivity.class.getName(), login.getString("clazzName"));
        // For the questions entry the login screen also carries the bundle for that later screen,
        // with fragment type 2012.
        assertEquals(2012, login.getBundle("transmitBundle").getInt("fragment_type"));
    }

    @Test
    public void myTabShowsTheUserAndOpensEachEntry() throws IOException {
        String me = StandIn.logIn("13900000061", "secret12", "老王");
        // A real PNG is uploaded; its relative path from the reply becomes the user's avatar
        // through modifyUser.
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), pngBytes());
        String avatar = JSON.parseObject(StandIn.api().uploadImage(MultipartBody.Part.createFormData("file", "a.png", png))
                .blockingFirst()).getString("relativePath");
        StandIn.api().modifyUser(params("userAvatar", avatar)).blockingFirst();
        long questionId = question("燃气表怎么选");
        long dynamicId = dynamic("今天去看了新管道");
        long answerId = answer(questionId, "选带自动切断的");
        // The question is favourited with resource type 1 and the answer with type 2.
        StandIn.api().favorite(params("resourceType", 1, "resourceId", questionId, "isFavorite", true)).blockingFirst();
        StandIn.api().favorite(params("resourceType", 2, "resourceId", answerId, "isFavorite", true)).blockingFirst();
        String fan = StandIn.logIn("13900000062", "secret12", "小李");
        // The fan follows the first user and praises the question and the dynamic; the first user
        // then follows back.
        StandIn.api().attentUser(params("attentionObjectId", me, "isAttent", true)).blockingFirst();
        StandIn.api().praiseUser(params("resourceType", 1, "resourceId", questionId, "isPraise", true)).blockingFirst();
        StandIn.api().praiseUser(params("resourceType", 2, "resourceId", dynamicId, "isPraise", true)).blockingFirst();
        signIn("13900000061");
        StandIn.api().attentUser(params("attentionObjectId", fan, "isAttent", true)).blockingFirst();
        MainTabActivity main = mainTab(3);
        View my = myTab(main);
        // Idling a second on the looper runs delayed work on the tab before the refresh spinner is
        // waited on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.spinnerDone(my.findViewById(R.id.srl_content));
        StandIn.await(() -> "老王".equals(text(my, R.id.tv_user_name)));
        assertEquals("公司老王", text(my, R.id.tv_user_job));
        // One follower, two praises and one answer give the counts shown.
        assertEquals("1", text(my, R.id.tv_fans));
        assertEquals("2", text(my, R.id.tv_favour));
        assertEquals("1", text(my, R.id.tv_answer));
        ImageView header = my.findViewById(R.id.iv_user_header);
        // The avatar loads into a RoundedBitmapDrawable once the image reply arrives.
        StandIn.await(() -> header.getDrawable() instanceof RoundedBitmapDrawable);

        openEntry(main, R.id.ll_my_question, 2012, "我发布的话题");
        openEntry(main, R.id.ll_my_response, 2011, "我的回答和想法");
        CarryFragmentActivity collections = openEntry(main, R.id.ll_my_collection, 3003, "我的收藏").get();
        // The favourites screen starts on questions; its first row opens the question's detail
        // from that screen.
        tap(row(page(2016), R.id.rv_head_lines, 0));
        assertEquals(questionId, opened(collections, DetailProblemActivity.class).getLong("resourceId"));
        // Tab 1 switches to the favourite answers; the answer has no pictures, so its picture list
        // is hidden.
        select(page(3003).findViewById(R.id.tl_find), 1);
        assertEquals("选带自动切断的", text(row(page(2015), R.id.rv_head_lines, 0), R.id.tv_response_content));
        assertEquals(View.GONE, row(page(2015), R.id.rv_head_lines, 0).findViewById(R.id.rv_response_pic).getVisibility());
        tap(row(page(2015), R.id.rv_head_lines, 0));
        assertEquals(answerId, opened(collections, DetailAnswerActivity.class).getLong("resourceId"));
        // The follow list shows the followed fan with the button already in its followed state.
        openEntry(main, R.id.lyt_myattention_person, 2013, "我的关注");
        assertEquals("小李", text(row(page(2013), R.id.rv_follow, 0), R.id.tv_follow_username));
        assertEquals("已关注", text(row(page(2013), R.id.rv_follow, 0), R.id.tv_follow_button));
        tap(my.findViewById(R.id.lyt_feed_back));
        opened(main, FeedbackActivity.class);
        tap(my.findViewById(R.id.lyt_setting));
        opened(main, SettingActivity.class);
        tap(my.findViewById(R.id.iv_user_header));
        // The avatar opens the edit screen, which carries the UserInfoEntity under the key
        // user_id.
        assertEquals("老王", ((UserInfoEntity) opened(main, PersonInfoEditActivity.class).getSerializable("user_id")).getNickName());
        tap(my.findViewById(R.id.rl_my_page));
        opened(main, PersonMainPageActivity.class);
    }

    private static byte[] pngBytes() throws IOException {
        // ImageIO encodes a 64 by 64 RGB image, all black, as PNG bytes, so the upload gets a
        // decodable image.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void myQuestionsAndAnswersAreDeletedOnLongPress() {
        StandIn.logIn("13900000071", "secret12", "小李");
        // A question from another user gives the answers a target; the first user's own questions
        // and answers are then made newest last.
        long other = question("管道怎么接");
        String me = StandIn.logIn("13900000072", "secret12", "老王");
        question("燃气表怎么选");
        question("灶具哪家好");
        answer(other, "用热熔");
        answer(other, "找师傅");
        MainTabActivity main = mainTab(3);

        ActivityController<CarryFragmentActivity> questions = openEntry(main, R.id.ll_my_question, 2012, "我发布的话题");
        assertEquals("灶具哪家好", text(row(page(2012), R.id.rv_head_lines, 0), R.id.tv_ask_title));
        // Deleting the newest question leaves one row, and the server's list for the user must
        // come down to one.
        longPressAndConfirm(row(page(2012), R.id.rv_head_lines, 0));
        assertEquals(1, filled(page(2012), R.id.rv_head_lines).getData().size());
        StandIn.await(() -> StandIn.api().getQuestionList(params("userId", me)).blockingFirst().size() == 1);
        // Destroying the screen before reopening the entry makes the new list load again, so it
        // shows what the server kept.
        questions.pause().stop().destroy();
        openEntry(main, R.id.ll_my_question, 2012, "我发布的话题");
        assertEquals("燃气表怎么选", text(row(page(2012), R.id.rv_head_lines, 0), R.id.tv_ask_title));
        assertEquals(1, filled(page(2012), R.id.rv_head_lines).getData().size());

        ActivityController<CarryFragmentActivity> answers = openEntry(main, R.id.ll_my_response, 2011, "我的回答和想法");
        assertEquals("找师傅", text(row(page(2011), R.id.rv_head_lines, 0), R.id.tv_response_content));
        // The same checks run for answers: the newest is deleted and the older one remains after
        // reopening.
        longPressAndConfirm(row(page(2011), R.id.rv_head_lines, 0));
        assertEquals(1, filled(page(2011), R.id.rv_head_lines).getData().size());
        StandIn.await(() -> StandIn.api().getSpecifiedAnswers(params("userId", me)).blockingFirst().size() == 1);
        answers.pause().stop().destroy();
        openEntry(main, R.id.ll_my_response, 2011, "我的回答和想法");
        assertEquals("用热熔", text(row(page(2011), R.id.rv_head_lines, 0), R.id.tv_response_content));
        assertEquals(1, filled(page(2011), R.id.rv_head_lines).getData().size());
    }

    @Test
    public void myAnswersShowTheirPicturesAndStayListedWhenADeleteFails() throws IOException {
        StandIn.logIn("13900000081", "secret12", "小李");
        long other = question("管道怎么接");
        StandIn.logIn("13900000082", "secret12", "老王");
        answer(other, "用热熔");
        // The second answer carries two picture names, so, newest first, it shows its picture list
        // while the older answer hides it.
        StandIn.api().addAnswer(params("resourceId", other, "dynamicsContent", "看图", "picList", Arrays.asList("p1.jpg", "p2.jpg"))).blockingFirst();
        MainTabActivity main = mainTab(3);
        openEntry(main, R.id.ll_my_response, 2011, "我的回答和想法");
        assertEquals(View.VISIBLE, row(page(2011), R.id.rv_head_lines, 0).findViewById(R.id.rv_response_pic).getVisibility());
        assertEquals(View.GONE, row(page(2011), R.id.rv_head_lines, 1).findViewById(R.id.rv_response_pic).getVisibility());

        // With the server stopped, the delete fails with the network error toast and the row stays
        // listed; the server is resumed at the end.
        standIn.stop();
        longPressAndConfirm(row(page(2011), R.id.rv_head_lines, 0));
        StandIn.await(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, filled(page(2011), R.id.rv_head_lines).getData().size());
        assertEquals("用热熔", text(row(page(2011), R.id.rv_head_lines, 0), R.id.tv_response_content));
        standIn.resume();
    }
}
