/*
 * Supplies image cells for a nine-grid layout from a list of image path strings, loading each
 * through ImageLoadHelper with the RADIUS_IMAGE type.
 */
package cn.lanvelin.circle.modular.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvelin.circle.util.ImageLoadHelper;
import cn.lanvelin.circle.widget.nineGridLayout.NineGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends NineGridAdapter<String> {

    public ImageGridAdapter() {
        super(new ArrayList<String>());
    }

    public ImageGridAdapter(List<String> items) {
        super(items);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A recycled view is reused only when it is an ImageView; otherwise a full-size,
        // transparent ImageView that stretches its image is built.
        if (convertView != null && convertView instanceof ImageView) {
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setBackgroundColor(parent.getContext().getResources().getColor(android.R.color.transparent));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        String photo = items.get(position);

        ImageLoadHelper.loadImage(parent.getContext(), photo, iv, ImageLoadHelper.ImageType.RADIUS_IMAGE);
        // The string is stored as the view's tag only when it is non-empty, so a reused view bound
        // to an empty entry keeps its earlier tag.
        if (!TextUtils.isEmpty(photo)) {
            iv.setTag(photo);
        }
        return iv;
    }
}
