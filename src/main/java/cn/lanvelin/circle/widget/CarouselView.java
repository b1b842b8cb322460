/*
 * A looping banner of news items: a ViewPager of images, a title line and a row of small indicator
 * bars that track the selected page. Once items are set, a single-thread scheduler posts this
 * view's run() to the UI thread every three seconds, and run() advances the pager one page with
 * wrap-around. Page changes, automatic or swiped, go through onPageSelected, which updates the
 * title and indicators and keeps currentPosition in step. The scheduler is stopped on detach and
 * rebuilt on reattach. Clicking a banner opens a detail screen for that item's topic id.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.activity.DetailInformationActivity;
import cn.lanvelin.circle.modular.adapter.BannerViewPagerAdapter;
import cn.lanvelin.circle.modular.entity.ItemNewsEntity;
import cn.lanvelin.circle.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarouselView extends RelativeLayout implements ViewPager.OnPageChangeListener, BannerViewPagerAdapter.OnBannerClickListener, Runnable {
    private ViewPager viewPager;
    private BannerViewPagerAdapter adapter;
    private TextView titleView;
    private LinearLayout pointsContainer;
    private LinearLayout.LayoutParams pointParams;
    /**
     * Index of the page last selected. run() advances from it, so a manual swipe changes where
     * auto-scrolling continues.
     */
    private int currentPosition;
    private boolean autoScroll = true;

    /**
     * Non-null only while an auto-scroll schedule is running. Its thread only posts work and never
     * touches views itself.
     */
    private ScheduledExecutorService scheduler;

    public CarouselView(Context context) {
        super(context);
        initView();
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_banner, this);
        titleView = (TextView) view.findViewById(R.id.tv_banner_tittle);
        pointsContainer = (LinearLayout) view.findViewById(R.id.ll_banner_point);
        viewPager = (ViewPager) view.findViewById(R.id.vp_banner);
        adapter = new BannerViewPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Each indicator is a bar 10 dp wide and 2 dp tall, spaced by a 4 dp left margin. All bars
        // share this one params object.
        pointParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 10.0F),
                DensityUtil.dp2px(getContext(), 2.0F));
        pointParams.setMargins(DensityUtil.dp2px(getContext(), 4.0F), 0, 0, 0);
    }

    public void setImgList(List<ItemNewsEntity> list) {
        // A null or empty list is ignored, so the previous items, indicators and schedule stay as
        // they are.
        if (list == null || list.size() < 1) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(list);
        }
        // One indicator is built per item, with the first highlighted to match the title set
        // below.
        pointsContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = new View(getContext());
            view.setLayoutParams(pointParams);
            if (i == 0) {
                view.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
            } else {
                view.setBackgroundColor(getContext().getResources().getColor(R.color.default_bg_gray));
            }
            pointsContainer.addView(view);
        }
        titleView.setText(list.get(0).getTitle());

        // The scheduler is created when none runs, and later calls reuse the running schedule.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // After a 1 second delay the task fires every 3 seconds. It only posts to the view's
            // handler because the ViewPager must be changed on the UI thread.
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (autoScroll) {
                        CarouselView.this.post(CarouselView.this);
                    }
                }
            }, 1, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * The schedule holds this view, so it stops when the view leaves its window (its screen
     * closed, or its list header scrolled away) and starts again when the view comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scheduler == null && adapter.getCount() > 0) {
            // Reapplying the current items restarts the schedule. setImgList resets the title and
            // indicators to the first item, so onPageSelected then restores them for the page the
            // pager still shows.
            setImgList(new ArrayList<>(adapter.getItems()));
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scheduler != null) {
            // shutdownNow cancels the repeating task. Clearing the field lets onAttachedToWindow
            // build a new one.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        List<ItemNewsEntity> list = adapter.getItems();
        // position must be a valid index into the items, and the indicator count must match the
        // item count, or these lookups fail.
        titleView.setText(list.get(position).getTitle());
        for (int i = 0; i < pointsContainer.getChildCount(); i++) {
            pointsContainer.getChildAt(i).setBackgroundColor(getContext().getResources().getColor(R.color.default_bg_gray));
        }
        pointsContainer.getChildAt(position).setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void run() {
        if (autoScroll) {
            // For example, with 4 items and position 3, (3 + 1) % 4 gives 0, so the banner wraps
            // to the first page. setCurrentItem then triggers onPageSelected for the new page.
            currentPosition = (currentPosition + 1) % adapter.getItems().size();
            viewPager.setCurrentItem(currentPosition, true);
        }

    }

    /**
     * When false, the scheduler keeps ticking but posts nothing, and run() does nothing even if
     * already posted.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public void onBannerClick(ItemNewsEntity entity) {
        Intent intent = new Intent(getContext(), DetailInformationActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the topic id as a long under "resourceId", inside a bundle
        // stored under "ACTIVITY_BUNDLE".
        bundle.putLong("resourceId", entity.getTopicId());
        intent.putExtra("ACTIVITY_BUNDLE", bundle);
        getContext().startActivity(intent);
    }
}
