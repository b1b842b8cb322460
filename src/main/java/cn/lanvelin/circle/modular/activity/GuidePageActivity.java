/*
 * Shows a swipeable intro of five full-screen images with a page indicator, built in code rather
 * than from a layout. initPromptLayout creates one page per image, wraps the pages in
 * GuidePagerAdapter and ties the indicator to the pager. Only the last page gets a start button;
 * its click records the "isFirst" preference, opens MainTabActivity and closes this screen.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.util.PreferenceCache;
import cn.lanvelin.circle.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuidePageActivity extends BaseMvpActivity {

    /**
     * The order here is the page order, and the last entry is the page that gets the start button.
     */
    private int[] pageImages = {R.mipmap.guide_page_one, R.mipmap.guide_page_two, R.mipmap.guide_page_three,
            R.mipmap.guide_page_four, R.mipmap.guide_page_five};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initPromptLayout() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<View> views = new ArrayList<>();
        for(int i = 0; i < pageImages.length; i++) {
            views.add(createPage(i, pageImages[i]));
        }
        viewPager.setAdapter(new GuidePagerAdapter(views));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter, because this screen has no data work.
        return null;
    }

    private View createPage(int pageIndex, int imageRes) {
        RelativeLayout pageLayout = new RelativeLayout(this);
        pageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView pageImage = new ImageView(this);
        pageImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
        pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
        pageImage.setImageResource(imageRes);
        pageLayout.addView(pageImage);

        // With five images only pageIndex 4 equals length - 1, so adding or removing images moves
        // the button to the new last page.
        if(pageIndex == pageImages.length - 1) {
            addStartButton(pageLayout);
        }
        return pageLayout;
    }

    private void addStartButton(RelativeLayout pageLayout) {
        TextView startButton = new TextView(this);
        startButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Left and right padding share one size, and top and bottom share another; getDimension
        // gives pixels as a float, and the cast truncates it.
        int paddingSize =(int) getResources().getDimension(R.dimen.guide_btn_padding_left);
        int paddingTop = (int) getResources().getDimension(R.dimen.guide_btn_padding_top);
        startButton.setPadding(paddingSize, paddingTop, paddingSize, paddingTop);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.bottomMargin = (int) getResources().getDimension(R.dimen.guide_btn_margin_bottom);
        // The button is centred horizontally and pinned to the bottom, raised by the bottom margin
        // set above.
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        startButton.setBackgroundResource(R.drawable.shape_solid_blue);
        // The size is already in pixels, so COMPLEX_UNIT_PX stops setTextSize from scaling it
        // again as sp.
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.guide_btn_text_size));
        startButton.setTextColor(getResources().getColor(R.color.color_white));
        startButton.setText("立刻体验");
        pageLayout.addView(startButton, btnParams);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the flag first, then leaves for the main screen.
                PreferenceCache.putBoolean("isFirst", true);
                goToMain();
            }
        });
    }

    protected void goToMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * The pages are built once in advance and reused; the adapter never creates views itself.
         */
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
