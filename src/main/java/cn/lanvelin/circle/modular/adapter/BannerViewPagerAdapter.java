/*
 * Shows one full-size, center-cropped ImageView page per news item, loading only the first entry
 * of the item's topic file list as a big image. Items arrive through setItems, which fills the
 * adapter's own list and tells the pager to redraw. A tap on a page hands that page's item to the
 * listener given at construction. Pages are added to the container when created and removed when
 * destroyed, and the key the pager keeps for each page is the view itself.
 */
package cn.lanvelin.circle.modular.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.modular.entity.ItemNewsEntity;
import cn.lanvelin.circle.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    /**
     * One params instance is shared by every page view, so each fills the pager in both
     * directions.
     */
    private final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);


    private List<ItemNewsEntity> items;
    private OnBannerClickListener clickListener;


    public BannerViewPagerAdapter(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getCount() {
        // The list stays null until setItems or getItems runs, so the pager sees zero pages before
        // then.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An item with a null or empty file list still gets a page and a click listener, just with
        // no image loaded.
        if (items.get(position).getTopicFileList() != null && items.get(position).getTopicFileList().size() > 0){
            ImageLoadHelper.loadImage(MyApplication.getInstance(),
                    items.get(position).getTopicFileList().get(0), imageView, ImageLoadHelper.ImageType.BIG_IMAGE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the current list at click time, using the position
                // captured when this page was created.
                if (clickListener != null && items.get(position) != null) {
                    clickListener.onBannerClick(items.get(position));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<ItemNewsEntity> items) {
        // The first call copies the argument into a new ArrayList, so later edits to the caller's
        // list do not reach the pager. Later calls clear and refill that same list, so a list
        // obtained earlier from getItems sees the new contents. The argument must not be null,
        // since the copy constructor and addAll both need a collection.
        if (this.items == null) {
            this.items = new ArrayList<>(items);
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<ItemNewsEntity> getItems() {
        // Creates an empty list on demand so callers never receive null. The returned list is the
        // adapter's own, so a caller that edits it changes the pages without notifyDataSetChanged
        // being called.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public interface OnBannerClickListener {

        void onBannerClick(ItemNewsEntity entity);

    }
}
