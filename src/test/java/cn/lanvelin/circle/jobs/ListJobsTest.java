package cn.lanvelin.circle.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.StandIn;
import cn.lanvelin.circle.modular.activity.DetailDynamicActivity;
import cn.lanvelin.circle.modular.activity.MainTabActivity;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.widget.CommTabLayout;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Jobs J13–J17: find, encyclopedia, supply and demand, messages and the my tab, through the app's screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Each test is a fresh start of the app: FragmentFactory's process-wide cache starts empty. */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        Field cache = FragmentFactory.class.getDeclaredField("fragmentCache");
        cache.setAccessible(true);
        ((SparseArray<?>) cache.get(null)).clear();
    }

    /** Taps a view; ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen with the tab at index selected, as a tap on it does. */
    private static MainTabActivity mainTab(int index) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((CommTabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row at a data position of the list under root, once a reply has filled it, laid out as the screen draws it. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        StandIn.await(() -> ((BaseRecyclerViewAdapter) list.getAdapter()).getData().size() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int header = ((BaseRecyclerViewAdapter) list.getAdapter()).getHeaderCount();
        return list.findViewHolderForAdapterPosition(position + header).itemView;
    }

    /** The view of the fragment the app's FragmentFactory made for a type. */
    private static View page(int type) {
        return FragmentFactory.createFragment(type).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    @Test
    public void findDynamicsPraiseIsKeptAndARowOpensTheDynamic() {
        StandIn.logIn("13900000001", "secret12", "阿明");
        long id = StandIn.api().addActivity(params("dynamicsContent", "今天去看了新管道")).blockingFirst().getDynamicsId();
        StandIn.logIn("13900000002", "secret12", "阿红");
        MainTabActivity main = mainTab(1);

        View row = row(page(2001), R.id.rv_head_lines, 0);
        assertEquals("今天去看了新管道", text(row, R.id.tv_dynamic_content));
        assertEquals("0", text(row, R.id.tv_praise_count));
        tap(row.findViewById(R.id.ll_item_praise_click));
        StandIn.await(() -> "1".equals(text(row(page(2001), R.id.rv_head_lines, 0), R.id.tv_praise_count)));
        row = row(page(2001), R.id.rv_head_lines, 0);
        assertEquals(main.getResources().getColor(R.color.default_menu_red_color),
                ((TextView) row.findViewById(R.id.iftv_praise)).getCurrentTextColor());

        tap(row.findViewById(R.id.rl_dynamic_layout));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getBundleExtra("ACTIVITY_BUNDLE").getLong("resourceId"));
    }
}
