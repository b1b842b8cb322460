/*
 * Drives the browsing flows under Robolectric: the main tabs, headline channels, channel editing
 * and search. Each test seeds topics and channel choices through StandIn.api() with blocking
 * calls, then builds the screens, which load asynchronously; StandIn.await polls for the result,
 * often calling frame() inside its condition so RecyclerViews lay out new rows between checks.
 * Pages are located by type (HeadlinesFragment) or by selected tab, and rows are checked by text
 * with shows. The app's double-tap guards read the wall clock, so tap sleeps in real time, and
 * backExits swaps the SecurityManager to catch the app's System.exit.
 */
package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.ChannelEditActivity;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.activity.DetailProblemActivity;
import cn.lanvelin.circle.modular.activity.DetailSupplyAndDemandActivity;
import cn.lanvelin.circle.modular.activity.LoginActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.activity.SearchActivity;
import cn.lanvelin.circle.modular.adapter.HeadlinesViewPagerAdapter;
import cn.lanvelin.circle.modular.entity.TabCategoryItemEntity;
import cn.lanvelin.circle.modular.fragment.HeadlinesFragment;
import cn.lanvelin.circle.widget.CarouselView;
import cn.lanvelin.circle.widget.CommTabLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/** Jobs J10–J12 and J18: main tabs, headlines, channel editing and search, through the app's screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest {

    /**
     * A new rule instance per test; its stop, resume and restart control whether the app can reach
     * the server.
     */
    @Rule
    public final StandIn standIn = new StandIn();


    /**
     * Runs everything already queued on the main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a frame pass, so lists lay out their rows. */
    private static void frame() {
        // Advances the looper clock by 100 ms, running the layout and the delayed posts that fall
        // due, such as a RecyclerView laying out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The app reads the wall clock (System.currentTimeMillis) for its double-tap guards. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Taps a view; title-bar and reload taps within 500 ms of the last one are dropped (KeyboardUtils.isFastClick). */
    private static void tap(View view) {
        // Each tap first lets 500 ms of real time pass, so the guard never drops it, even right
        // after a previous tap.
        sleep(500);
        view.performClick();
        idle();
    }

    /** Taps the row of a list at a data position (after the header row, if any). */
    private static void tapRow(RecyclerView list, int position) {
        BaseRecyclerViewAdapter<?, ?> adapter = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        // With a header row, data position 0 is adapter position 1. Scrolling and letting a frame
        // pass first gives the row a view holder; without that, findViewHolderForAdapterPosition
        // can return null.
        list.scrollToPosition(position + adapter.getHeaderCount());
        frame();
        list.findViewHolderForAdapterPosition(position + adapter.getHeaderCount()).itemView.performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown text view under root holds the text. */
    private static boolean shows(View root, String text) {
        // isShown is true only when the view and all of its ancestors are visible and attached, so
        // hidden rows or prompts do not count; the match is contains, not equals.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first search through the ViewGroup children; a view that is not a ViewGroup ends
        // the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent next(Activity activity) {
        // Each call takes the next recorded start, so consecutive calls move through the started
        // activities in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, Class<?> screen, long resourceId) {
        // The detail screens get their id from a Bundle stored under ACTIVITY_BUNDLE, key
        // resourceId.
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(resourceId, intent.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId"));
    }

    /** A topic as the publishing screens send it. */
    private static JSONObject topic(String title, String content, String labelId) {
        // Cover and file list start empty; labelList holds one label only when labelId is not
        // null, and is otherwise an empty array.
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("content", content);
        params.put("cover", "");
        JSONArray labels = new JSONArray();
        if (labelId != null) {
            JSONObject label = new JSONObject();
            label.put("labelId", labelId);
            labels.add(label);
        }
        params.put("labelList", labels);
        params.put("topicFileList", new JSONArray());
        return params;
    }

    private static long publishNews(String title, String labelId) {
        // The body is the title plus 的正文; the returned topic id is what assertOpens later expects.
        return StandIn.api().addNews(topic(title, title + "的正文", labelId)).blockingFirst().getTopicId();
    }

    /** The user's channels as the server keeps them (home/category). */
    private static List<String> savedChannels() {
        List<String> ids = new ArrayList<>();
        // Reads the selected list back from the server, so the checks see what was saved rather
        // than what the screen shows.
        for (TabCategoryItemEntity e : StandIn.api().getHomeTabCategories().blockingFirst().getSelected()) {
            ids.add(e.getChannelId());
        }
        return ids;
    }

    private static void chooseChannels(String ids) {
        JSONObject params = new JSONObject();
        // customValue is a comma-separated id list such as "1,2,3,4,5"; the tabs follow the given
        // order.
        params.put("customValue", ids);
        StandIn.api().addUserCategory(params).blockingFirst();
    }

    private static HeadlinesFragment headlines(MainTabActivity main) {
        // Returns the first HeadlinesFragment that the activity's fragment manager holds, and
        // fails the test if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HeadlinesFragment) {
                return (HeadlinesFragment) f;
            }
        }
        throw new AssertionError("no headlines");
    }

    private static List<String> channelTabs(HeadlinesFragment headlines) {
        TabLayout tabs = headlines.getView().findViewById(R.id.topNavigation);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" instead of throwing.
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    /** Selects a channel tab and returns its page once it is shown. */
    private static Fragment channel(HeadlinesFragment headlines, int position) {
        TabLayout tabs = headlines.getView().findViewById(R.id.topNavigation);
        // Selecting the tab switches the inner ViewPager; a frame lets it attach the page before
        // the search below.
        tabs.getTabAt(position).select();
        frame();
        for (Fragment f : headlines.getChildFragmentManager().getFragments()) {
            // The pager marks only its current page as visible to the user, so this picks the page
            // of the selected tab.
            if (f.getUserVisibleHint() && f.isAdded()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static MainTabActivity openMain() {
        // A frame after setup, so the first layout and the first short delayed posts have run.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        frame();
        return main;
    }

    @Test
    public void mainScreenTabsTitleSearchAndDoubleBack() {
        MainTabActivity main = openMain();
        CommTabLayout tabs = main.findViewById(R.id.tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Four bottom tabs; the title text follows the selected tab.
        assertEquals(4, tabs.getTabCount());
        assertEquals("头条", text(main, R.id.base_title_mainTitle));

        tabs.getTabAt(1).select();
        idle();
        assertEquals("发现", text(main, R.id.base_title_mainTitle));
        assertEquals(1, pager.getCurrentItem());

        // logged out: the message tab asks for a login and the find tab stays
        tabs.getTabAt(2).select();
        idle();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // The selection falls back to tab 1 and the pager stays on it, since a logged-out user
        // cannot open tab 2.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("发现", text(main, R.id.base_title_mainTitle));

        tabs.getTabAt(3).select();
        idle();
        assertEquals("我的", text(main, R.id.base_title_mainTitle));
        assertEquals(3, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        idle();
        assertEquals("头条", text(main, R.id.base_title_mainTitle));

        tap(main.findViewById(R.id.base_title_right_layout));
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());

        // Back once shows the toast and the screen stays; once more after 2 s, the same
        assertFalse(backExits(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2.1 s of real time is past the 2 s window, so the next Back counts as a first press
        // again; the reset keeps the old toast from satisfying the check below.
        sleep(2100);
        ShadowToast.reset();
        assertFalse(backExits(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // twice within 2 s: the screen finishes and the app ends its process (System.exit(0), stopped here)
        assertTrue(backExits(main));
        assertTrue(main.isFinishing());
    }

    /** Presses Back; true when the app called System.exit(0), which is stopped so the test's process lives on. */
    private static boolean backExits(Activity activity) {
        // The previous manager is kept so finally can restore it, whichever branch ends the call.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission, including setSecurityManager itself, is what lets finally
            // put the old manager back.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Without an exit, the press must be reported as handled (true).
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            return false;
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void headlinesChannelListsPageRefreshAndOpenDetails() throws IOException {
        StandIn.logIn("13800000011", "secret12", "小编");
        // Five channels, shown in this order: 今日热点, 问答, 供需, 百科, 电商.
        chooseChannels("1,2,3,4,5");
        JSONObject withImage = topic("燃气新闻1", "燃气新闻1的正文", "1");
        // Uploads three bytes as a.png and attaches the returned relativePath, so 燃气新闻1 has a
        // picture and becomes the banner.
        String upload = StandIn.api().uploadImage(okhttp3.MultipartBody.Part.createFormData("file", "a.png",
                okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2, 3}))).blockingFirst();
        withImage.getJSONArray("topicFileList").add(JSONObject.parseObject(upload).getString("relativePath"));
        StandIn.api().addNews(withImage).blockingFirst();
        // Twenty more news items, 21 in all. Newest first with 20 per page, the first page holds
        // 21 down to 2, and 1 appears in the banner.
        for (int i = 2; i <= 21; i++) {
            publishNews("燃气新闻" + i, null);
        }
        StandIn.api().addQuestion(topic("管道怎么选", "家用燃气管道选哪种", null)).blockingFirst();
        JSONObject supply = topic("出售燃气表", "全新燃气表低价出售", null);
        supply.put("topicType", "4");
        StandIn.api().addSupply(supply).blockingFirst();
        JSONObject entry = topic("燃气灶", "燃气灶的构造与保养", null);
        entry.put("categoryId", "1");
        StandIn.api().addKnowledgeEntry(entry).blockingFirst();

        MainTabActivity main = openMain();
        HeadlinesFragment headlines = headlines(main);
        StandIn.await(() -> channelTabs(headlines).size() == 5);
        assertEquals(List.of("今日热点", "问答", "供需", "百科", "电商"), channelTabs(headlines));

        // hot news: banner of the news with a picture, newest first, 20 a page
        View hot = channel(headlines, 0).getView();
        RecyclerView list = hot.findViewById(R.id.rv_head_lines);
        BaseRecyclerViewAdapter<?, ?> rows = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        StandIn.await(() -> rows.getData().size() == 20);
        frame();
        // The single header is the banner row.
        assertEquals(1, rows.getHeaderCount());
        assertEquals("燃气新闻1", ((TextView) rows.getHeaderLayout().findViewById(R.id.tv_banner_tittle)).getText().toString());
        assertTrue(shows(list, "燃气新闻21"));
        // the banner's schedule ends when the banner leaves its window and starts again when it is back
        CarouselView banner = (CarouselView) rows.getHeaderLayout().getChildAt(0);
        // Detaching the banner must clear its scheduler field, and re-attaching must create a new
        // executor that is not shut down.
        rows.getHeaderLayout().removeView(banner);
        assertNull(ReflectionHelpers.getField(banner, "scheduler"));
        rows.getHeaderLayout().addView(banner);
        assertFalse(((ScheduledExecutorService) ReflectionHelpers.getField(banner, "scheduler")).isShutdown());

        // pull to refresh brings a new item; scrolling to the end loads page 2, offline it fails and
        // its retry asks for page 2 again, then the end
        long latest = publishNews("燃气新闻22", null);
        ((SwipeRefreshLayout.OnRefreshListener) channel(headlines, 0)).onRefresh();
        StandIn.await(() -> shows(list, "燃气新闻22"));
        // With the server down, scrolling to the last row triggers the page-2 load, which fails
        // and leaves the retry text in the footer.
        standIn.stop();
        list.scrollToPosition(rows.getItemCount() - 1);
        StandIn.await(() -> {
            frame();
            // frame runs inside the condition, so every poll lays out the footer again before it
            // is checked.
            return shows(list, "加载失败，点击重试");
        });
        standIn.resume();
        // The footer is the last adapter position, and clicking it retries page 2.
        list.findViewHolderForAdapterPosition(rows.getItemCount() - 1).itemView.performClick();
        StandIn.await(() -> {
            frame();
            // 20 + 2 = 22 rows; page 2 is shorter than 20, so the footer then shows 没有更多了.
            return rows.getData().size() == 22;
        });
        list.scrollToPosition(rows.getItemCount() - 1);
        frame();
        assertTrue(shows(list, "没有更多了"));
        // Row 0 is the newest item, 燃气新闻22, whose id was kept as latest.
        tapRow(list, 0);
        assertOpens(main, DetailInformationActivity.class, latest);

        // the other channels: Q&A, supply and demand, encyclopedia, and a channel's own news
        View qa = channel(headlines, 1).getView();
        StandIn.await(() -> shows(qa, "管道怎么选"));
        View market = channel(headlines, 2).getView();
        StandIn.await(() -> shows(market, "出售燃气表"));
        View baike = channel(headlines, 3).getView();
        StandIn.await(() -> shows(baike, "燃气灶"));
        View shop = channel(headlines, 4).getView();
        // Only 燃气新闻1 carries labelId 1, and this channel shows it and not the unlabelled news.
        StandIn.await(() -> shows(shop, "燃气新闻1"));
        assertFalse(shows(shop, "燃气新闻2"));
    }

    @Test
    public void headlinesEmptyChannelAndNetworkPromptThenReload() throws Exception {
        StandIn.logIn("13800000012", "secret12", "小李");
        // Channel 6 has no items, so its page shows 暂无数据.
        chooseChannels("1,6");
        publishNews("燃气新闻", "1");
        MainTabActivity main = openMain();
        HeadlinesFragment headlines = headlines(main);
        StandIn.await(() -> channelTabs(headlines).equals(List.of("今日热点", "B2B")));
        View b2b = channel(headlines, 1).getView();
        StandIn.await(() -> shows(b2b, "暂无数据"));

        View hot = channel(headlines, 0).getView();
        StandIn.await(() -> shows(hot, "燃气新闻"));
        // A refresh with the server down replaces the list with the network prompt, and no old
        // rows stay shown.
        standIn.stop();
        ((SwipeRefreshLayout.OnRefreshListener) channel(headlines, 0)).onRefresh();
        StandIn.await(() -> shows(hot, "网络异常，请点击重新加载"));
        assertFalse(shows(hot, "燃气新闻"));
        // After restart the test logs in and publishes again, so the reload has fresh data to
        // show.
        standIn.restart();
        StandIn.logIn("13800000012", "secret12", "小李");
        publishNews("恢复后的新闻", null);
        // The reload button has the 500 ms guard too, which tap already waits out.
        tap(hot.findViewById(R.id.exception_prompt_btn));
        StandIn.await(() -> shows(hot, "恢复后的新闻"));
        assertFalse(shows(hot, "网络异常"));
    }

    @Test
    public void channelEditingMovesSavesAndRetabsHeadlines() {
        StandIn.logIn("13800000013", "secret12", "小王");
        publishNews("频道新闻", null);
        MainTabActivity main = openMain();
        HeadlinesFragment headlines = headlines(main);
        HeadlinesViewPagerAdapter pages = (HeadlinesViewPagerAdapter) ((ViewPager) headlines.getView().findViewById(R.id.viewpager)).getAdapter();
        // Edit flags arrive with the loaded channels, so this wait makes sure the channel list has
        // loaded before editing starts.
        StandIn.await(() -> pages.getEntities().get(1).isEditFlag());
        tap(headlines.getView().findViewById(R.id.add_top_tab));
        Intent request = next(main);
        ChannelEditActivity edit = Robolectric.buildActivity(ChannelEditActivity.class, request).setup().get();
        RecyclerView selected = edit.findViewById(R.id.category_select);
        RecyclerView unselected = edit.findViewById(R.id.category_unselect);
        // With the default channels, four are selected and six are not.
        StandIn.await(() -> selected.getAdapter().getItemCount() == 4 && unselected.getAdapter().getItemCount() == 6);
        frame();

        // Tapping the first selected channel (今日热点) changes nothing: the count stays at 4.
        tapRow(selected, 0);
        assertEquals(4, selected.getAdapter().getItemCount());
        // Tapping row 1 (问答) moves it out and saves 1,3,4; tapping the first unselected row then
        // adds 5 (电商).
        tapRow(selected, 1);
        StandIn.await(() -> savedChannels().equals(List.of("1", "3", "4")));
        tapRow(unselected, 0);
        StandIn.await(() -> savedChannels().equals(List.of("1", "3", "4", "5")));
        frame();
        assertTrue(shows(selected, "电商"));
        assertTrue(shows(unselected, "问答"));
        assertFalse(shows(selected, "问答"));

        tap(edit.findViewById(R.id.base_title_right_layout));
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver the result, so it is handed to the main screen, which
        // rebuilds its tabs from it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        frame();
        List<String> chosen = List.of("今日热点", "供需", "百科", "电商");
        assertEquals(chosen, channelTabs(headlines));
        View hot = channel(headlines, 0).getView();
        StandIn.await(() -> shows(hot, "频道新闻"));
        // the next start of the app shows the same channels, read back from the server
        MainTabActivity again = openMain();
        StandIn.await(() -> channelTabs(headlines(again)).equals(chosen));
    }

    @Test
    public void searchFindsPublishedItemsKeepsHistoryAndOpensDetails() {
        StandIn.logIn("13800000014", "secret12", "小赵");
        long news = publishNews("燃气安全须知", null);
        long question = StandIn.api().addQuestion(topic("热水器打不着火", "燃气热水器点火失败怎么办", null)).blockingFirst().getTopicId();
        publishNews("电商物流", null);
        JSONObject demand = topic("求购燃气表", "求购二手燃气表", null);
        demand.put("topicType", "5");
        long demandId = StandIn.api().addSupply(demand).blockingFirst().getTopicId();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        View go = search.findViewById(R.id.base_title_right_layout);
        // No adapter until a search or the history sets one.
        assertNull(list.getAdapter());

        // an empty keyword searches nothing
        tap(go);
        assertNull(list.getAdapter());
        assertEquals("搜索", text(search, R.id.base_title_right_tv));

        ((EditText) search.findViewById(R.id.title_search)).setText("燃气");
        tap(go);
        // After a search the right button reads 取消, and tapping it again returns to the history.
        StandIn.await(() -> "取消".equals(text(search, R.id.base_title_right_tv)));
        frame();
        BaseRecyclerViewAdapter<?, ?> results = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        // Three matches: the demand, the question (its body contains 燃气) and 燃气安全须知; 电商物流 does not
        // match. Rows come newest first, so row 0 is the demand.
        assertEquals(3, results.getData().size());
        assertTrue(shows(list, "以下为搜索“燃气”的结果"));
        assertTrue(shows(list, "热水器打不着火"));
        assertTrue(shows(list, "燃气安全须知"));
        assertFalse(shows(list, "电商物流"));
        tapRow(list, 0);
        assertOpens(search, DetailSupplyAndDemandActivity.class, demandId);
        tapRow(list, 1);
        assertOpens(search, DetailProblemActivity.class, question);
        tapRow(list, 2);
        assertOpens(search, DetailInformationActivity.class, news);

        // 取消 shows the history; a tap on the keyword searches it again
        tap(go);
        // 取消 clears the field; the history then shows the keyword as row 0, and tapping it
        // searches again.
        assertEquals("", text(search, R.id.title_search));
        frame();
        assertTrue(shows(list, "清空历史记录"));
        assertTrue(shows(list, "燃气"));
        tapRow(list, 0);
        StandIn.await(() -> "取消".equals(text(search, R.id.base_title_right_tv)));
        assertEquals("燃气", text(search, R.id.title_search));
        assertEquals(3, ((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getData().size());

        // clearing the history empties the list, also on the next visit
        tap(go);
        frame();
        // btn_remove clears the history; a new SearchActivity then has no adapter, so the clearing
        // persisted.
        tap(list.findViewById(R.id.btn_remove));
        frame();
        assertFalse(shows(list, "燃气"));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNull(((RecyclerView) again.findViewById(R.id.search_list)).getAdapter());
    }

    @Test
    public void aKeywordFromTheKeyboardShowsItsOwnFirstPage() {
        StandIn.logIn("13800000015", "secret12", "小钱");
        // Ten plain items plus 阀门图解 make 11 matches; the first page holds fewer than 11, so the
        // scroll to the end must load more.
        for (int i = 1; i <= 10; i++) {
            publishNews("阀门" + i, null);
        }
        JSONObject withImage = topic("阀门图解", "阀门图解的正文", null);
        withImage.getJSONArray("topicFileList").add("v.png");
        StandIn.api().addNews(withImage).blockingFirst();
        publishNews("调压器", null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.search_list);
        EditText field = search.findViewById(R.id.title_search);
        field.setText("阀门");
        tap(search.findViewById(R.id.base_title_right_layout));
        StandIn.await(() -> "取消".equals(text(search, R.id.base_title_right_tv)));
        BaseRecyclerViewAdapter<?, ?> results = (BaseRecyclerViewAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(results.getItemCount() - 1);
        StandIn.await(() -> {
            frame();
            return results.getData().size() == 11;
        });
        list.scrollToPosition(0);
        frame();
        // Position 1 is the first data row after the header, and it is 阀门图解, the newest match,
        // whose image view is visible.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_search_item).getVisibility());

        // the keyboard's search key shows the new keyword's first page, in the rows the old one used
        field.setText("调压器");
        // The keyboard's search action must swap in the new keyword's first page: one row, reusing
        // the old row views, with the image view hidden.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> results.getData().size() == 1);
        frame();
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("调压器", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.iv_search_item).getVisibility());
    }
}
