/*
 * Exercises BaseRecyclerViewAdapter through SearchHistoryAdapter and MultipleItemQuickAdapter
 * inside a real RecyclerView on a bare activity. setUp attaches the adapter and a load-more
 * listener that counts its calls. layout() must run after each change, because the listener fires
 * when the load-more row is bound. The tests follow that row through complete, fail and retry,
 * end, and disable. They also check that a header shifts adapter positions while click callbacks
 * get data indexes, that an empty view stands in for no data, and that multi-type rows inflate the
 * layout of their type.
 */
package cn.lanvelin.circle.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.adapter.MultipleItemQuickAdapter;
import cn.lanvelin.circle.modular.adapter.SearchHistoryAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;
import cn.lanvelin.circle.widget.recyclerViewAdapter.entity.MultiItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {
    private Activity activity;
    private RecyclerView recyclerView;
    private SearchHistoryAdapter adapter;
    /**
     * Counts load-more requests; each test gets a fresh instance, so it starts at zero.
     */
    private int loadMoreCalls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 1080 × 5000 is tall enough for every row, including the load-more row, to be bound in
        // one layout pass.
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(1080, 5000));
        adapter = new SearchHistoryAdapter();
        recyclerView.setAdapter(adapter);
        // The listener is tied to this RecyclerView.
        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreCalls++;
            }
        }, recyclerView);
    }

    /** Lays the list out, which binds the rows (and the load-more row), then runs what was posted. */
    private void layout() {
        // The exact specs match the content size, so measure and layout bind every row without
        // waiting for a real frame.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String footerText() {
        // The load-more row is always the last adapter position; its second child holds the status
        // text.
        View footer = recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        return ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString();
    }

    @Test
    public void loadMoreFiresOncePerPageAndFollowsCompleteEndAndFail() {
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        // three rows and the load-more row; binding the load-more row asks for the next page once
        assertEquals(4, adapter.getItemCount());
        layout();
        assertEquals(1, loadMoreCalls);
        // Rebinding the row while a request is pending does not ask again; the count stays at 1.
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, loadMoreCalls);

        // complete: the page arrived, the next bind of the last row asks again
        adapter.addData(Arrays.asList("d", "e"));
        // 3 + 2 rows plus the load-more row gives 6, and the next bind of that row makes the
        // second request.
        adapter.loadMoreComplete();
        layout();
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, loadMoreCalls);

        // fail: the row offers a retry and asks nothing until it is tapped
        adapter.loadMoreFail();
        layout();
        assertEquals(2, loadMoreCalls);
        assertEquals("加载失败，点击重试", footerText());
        // Position 5 is the load-more row after five data rows; tapping it in the failed state
        // makes the third request.
        recyclerView.findViewHolderForAdapterPosition(5).itemView.performClick();
        layout();
        assertEquals(3, loadMoreCalls);

        // end(false): the row stays and says there is no more; end(true): the row goes
        adapter.loadMoreEnd(false);
        layout();
        assertEquals(6, adapter.getItemCount());
        assertEquals("没有更多了", footerText());
        assertEquals(3, loadMoreCalls);
        // end(true) removes the row, so 5 remain. With one item, setNewData followed by end(true)
        // leaves just 1.
        adapter.loadMoreEnd(true);
        assertEquals(5, adapter.getItemCount());
        adapter.setNewData(new ArrayList<>(Arrays.asList("a")));
        adapter.loadMoreEnd(true);
        assertEquals(1, adapter.getItemCount());

        // disabled while refreshing; new data opens it again
        adapter.setNewData(new ArrayList<>(Arrays.asList("x", "y")));
        // Disabling drops the load-more row, leaving 2; the next setNewData brings it back, giving
        // 3.
        adapter.setEnableLoadMore(false);
        assertEquals(2, adapter.getItemCount());
        adapter.setNewData(new ArrayList<>(Arrays.asList("x", "y")));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void headerShiftsRowsButListenersGetDataPositions() {
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.setEnableLoadMore(false);
        adapter.addHeaderView(new TextView(activity));
        assertEquals(1, adapter.getHeaderCount());
        // 3 data rows plus the header; the load-more row is off.
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseRecyclerViewAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        layout();
        // The header holds adapter position 0, so position 2 shows data index 1 ("b"), and the
        // click reports 1.
        BaseViewHolder row = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("b", ((TextView) row.getView(R.id.tv_history)).getText().toString());
        row.itemView.performClick();
        assertEquals(1, clicked[0]);
        assertEquals("b", adapter.getItem(clicked[0]));
        assertEquals(2, adapter.getItemPosition("c"));

        // remove takes a data index, so "a" goes and the header stays.
        adapter.remove(0);
        assertEquals(Arrays.asList("b", "c"), adapter.getData());
        // The header count follows the header layout's children, so emptying that layout leaves
        // only the 2 data rows.
        adapter.getHeaderLayout().removeAllViews();
        assertEquals(0, adapter.getHeaderCount());
        assertEquals(2, adapter.getItemCount());
        // An index past the data returns null instead of throwing.
        assertNull(adapter.getItem(5));
    }

    @Test
    public void emptyViewStandsInForNoData() {
        adapter.setEmptyView(new TextView(activity));
        adapter.setNewData(null);
        // With an empty view set and no data, the single item is the empty view.
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseRecyclerViewAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        adapter.setNewData(new ArrayList<>(Arrays.asList("a")));
        // Once there is data, position 0 takes the plain item type 0.
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void multiItemRowsUseTheLayoutOfTheirType() {
        final List<String> bound = new ArrayList<>();
        // Each binder records which row type it bound.
        MultipleItemQuickAdapter<MultiItemEntity> multi = new MultipleItemQuickAdapter<MultiItemEntity>() {
            @Override
            protected void convertMessage(BaseViewHolder helper, MultiItemEntity item) {
                bound.add("message");
            }

            @Override
            protected void convertFollow(BaseViewHolder helper, MultiItemEntity item) {
                bound.add("follow");
            }
        };
        MultiItemEntity message = new MultiItemEntity() {
            @Override
            public int getItemType() {
                // Type 1007 is the type whose row carries the message title view.
                return 1007;
            }
        };
        MultiItemEntity follow = new MultiItemEntity() {
            @Override
            public int getItemType() {
                // Type 1006 is the type whose row carries the follow button.
                return 1006;
            }
        };
        multi.setNewData(new ArrayList<>(Arrays.asList(message, follow)));
        // Replaces the adapter from setUp; no load-more listener is set on this one.
        recyclerView.setAdapter(multi);
        layout();
        assertEquals(1007, multi.getItemViewType(0));
        BaseViewHolder first = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        BaseViewHolder second = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(1);
        assertNotNull(first.getView(R.id.tv_message_title));
        // Each holder finds only the views of its own layout, and getView returns null for ids
        // that layout lacks.
        assertNull(first.getView(R.id.tv_follow_button));
        assertNotNull(second.getView(R.id.tv_follow_button));
        assertEquals(Arrays.asList("message", "follow"), bound);
    }
}
