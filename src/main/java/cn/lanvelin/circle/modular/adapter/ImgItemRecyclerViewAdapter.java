/*
 * Treats each string as an image source and loads it into the row's image view with
 * ImageLoadHelper's RADIUS_IMAGE type.
 */
package cn.lanvelin.circle.modular.adapter;

import android.widget.ImageView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

public class ImgItemRecyclerViewAdapter extends BaseRecyclerViewAdapter<String, BaseViewHolder> {

    public ImgItemRecyclerViewAdapter() {
        super(R.layout.view_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        ImageLoadHelper.loadImage(mContext,item,((ImageView) helper.getView(R.id.iv_img)), ImageLoadHelper.ImageType.RADIUS_IMAGE);
    }
}
