/*
 * Shows a swipeable pager of images whose URLs arrive in the "ACTIVITY_BUNDLE" bundle extra under
 * SELECT_LIST_KEY. initPromptLayout builds one ImageView per URL, starts each image loading
 * through ImageUtils, backs a PagerAdapter with that list and ties a CirclePageIndicator to the
 * pager. initData then gives every page a click listener that clears the list and closes the
 * screen. initData only attaches listeners if imageViews is already filled, so it has to run after
 * initPromptLayout.
 */
package cn.lanvelin.circle.modular.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.constant.ViewType;
import cn.lanvelin.circle.util.CollectionUtils;
import cn.lanvelin.circle.util.ImageUtils;
import cn.lanvelin.circle.widget.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 图片的查看
 */
public class PhotoSeeActivity extends BaseMvpActivity implements View.OnClickListener {

    public static final String SELECT_LIST_KEY = "select_list";

    @BindView(R.id.viewpager)
    ViewPager pager;

    /**
     * Sole data source for the adapter: page positions index straight into this list, and each
     * view is added to and removed from the pager container itself.
     */
    ArrayList<View> imageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_see;
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        // With no bundle or an empty URL list, no views are built and the pager has zero pages.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            ArrayList<String> imageList = bundle.getStringArrayList(SELECT_LIST_KEY);
            if (!CollectionUtils.isEmpty(imageList)) {
                for (String url : imageList) {
                    ImageView iv = new ImageView(this);
                    ImageUtils.displayImage(iv, url, ViewType.LISTVIEW, this);
                    imageViews.add(iv);
                }
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view object is added and returned as the page key, which is why
                // isViewFromObject compares by identity.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });

        CirclePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        if (!CollectionUtils.isEmpty(imageViews)) {
            for (View v : imageViews) {
                // Any page closes the screen when tapped.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is cleared before finish, so the adapter reports zero pages
                        // from then on.
                        imageViews.clear();
                        finish();
                    }
                });
            }
        }
    }
}
