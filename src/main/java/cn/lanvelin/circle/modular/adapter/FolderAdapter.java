/*
 * Lists photo folders as rows showing the folder name, its photo count, a selection mark and a
 * thumbnail of the folder's first photo. The folder list is held by reference, so changes to it
 * show only after notifyDataSetChanged. Thumbnails are requested from the shared PhotoLoader at a
 * 90 dp square whose pixel size is computed once.
 */
package cn.lanvelin.circle.modular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.PhotoFloder;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.PhotoLoader;

import java.util.List;

public class FolderAdapter extends BaseAdapter {

    List<PhotoFloder> floders;
    Context context;
    int imageSize;

    public FolderAdapter(Context context, List<PhotoFloder> folders) {
        this.floders = folders;
        this.context = context;
        // Converting once here means every thumbnail request uses the same pixel size.
        this.imageSize = DensityUtil.dp2px(context, 90.0F);
    }

    @Override
    public int getCount() {
        return floders.size();
    }

    @Override
    public Object getItem(int position) {
        return floders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FolderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_floder_layout, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview_floder_img);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textview_floder_name);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.textview_photo_num);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageview_floder_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder) convertView.getTag();
        }

        // Recycled rows are reset to a hidden mark and the loading image first, so a row never
        // shows the previous folder's mark or picture while the new one loads.
        viewHolder.selectedIcon.setVisibility(View.GONE);
        viewHolder.image.setImageResource(R.mipmap.ic_photo_loading);

        PhotoFloder folder = floders.get(position);
        if (folder.isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(folder.getName());
        // The count is shown as the number followed by the character 张.
        viewHolder.countText.setText(folder.getPhotoList().size() + "张");

        // Each folder must hold at least one photo; an empty photo list makes get(0) throw.
        PhotoLoader.getInstance().loadImage(folder.getPhotoList().get(0).getPath(), viewHolder.image, imageSize, imageSize);

        return convertView;
    }

    private class FolderViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView countText;
        private ImageView selectedIcon;
    }
}
