/*
 * Backs a three-column photo grid, optionally led by a camera cell, and in mode 1 lets the user
 * pick several photos by path. The camera cell shifts photo indices by one, which getPhoto,
 * getItemId and getCount all account for. Selection state is the selectedPaths list, created by
 * setMode(1). The shared click handler toggles a path in that list, updates the tapped cell's mask
 * and check mark in place, and notifies the OnSelectChangeListener. getView redraws the same state
 * from selectedPaths when cells are recycled.
 */
package cn.lanvelin.circle.modular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.Photo;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    private boolean showCamera = false;

    private List<Photo> photos;
    private Context context;
    /**
     * A value of 1 means multi-select; any other value hides the check mark and sets no click
     * handler.
     */
    private int mode = 0;

    private View.OnClickListener itemClickListener;
    private OnSelectChangeListener listener;

    /**
     * Upper limit on the number of selected paths; it is 9 unless setMaxCount changes it.
     */
    private int maxCount = 9;
    private List<String> selectedPaths;
    private int itemSize;

    public PhotoPickerAdapter(Context context, List<Photo> photos) {
        this.photos = photos;
        this.context = context;
        // Each cell is one third of the screen width after 4 dp is taken off. Example: on a 1080
        // px screen at density 3, 4 dp is 12 px, so each cell is (1080 - 12) / 3 = 356 px square.
        itemSize = (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(this.context, 4.0F)) / 3;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep camera views and photo views in separate recycling pools, so a photo
        // cell's convertView always carries a PhotoViewHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && showCamera) ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getCount() {
        return showCamera ? photos.size() + 1 : photos.size();
    }

    public Photo getPhoto(int position) {
        // With the camera shown, position 0 yields null and position n maps to photos index n - 1.
        return showCamera ? (position == 0) ? null : photos.get(position - 1) : photos.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        // The camera cell gets id -1; photos use their own id.
        return getPhoto(position) == null ? -1 : getPhoto(position).getId();
    }

    public void setPhotos(List<Photo> photos) {
        // setPhotos and setShowCamera do not call notifyDataSetChanged, so the caller must call it
        // before the grid changes.
        this.photos = photos;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setMode(1) has run.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // 1: multi-select mode
        if (this.mode == 1) {
            // Every call with mode 1 replaces selectedPaths with an empty list, which drops any
            // earlier selection.
            initClickListener();
        }
    }

    private void initClickListener() {
        //多选模式下初始化变量
        selectedPaths = new ArrayList<>();
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path comes from the tag that getView puts on the image view, so the clicked
                // view must be the cell's wrap layout that contains that image view.
                String path = v.findViewById(R.id.imageview_photo).getTag().toString();
                if (selectedPaths.contains(path)) {
                    v.findViewById(R.id.mask).setVisibility(View.GONE);
                    v.findViewById(R.id.checkmark).setSelected(false);
                    selectedPaths.remove(path);
                } else {
                    // At the limit a toast is shown and the listener is not notified, since
                    // nothing changed.
                    if (selectedPaths.size() >= maxCount) {
                        Toast.makeText(context, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPaths.add(path);
                    v.findViewById(R.id.mask).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.checkmark).setSelected(true);
                }
                if (listener != null) {
                    listener.onSelectChanged();
                }

            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The camera cell is inflated fresh on every call rather than reused, and is sized to
            // the same square as the photo cells.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, null);
            convertView.setTag(null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            return convertView;
        }

        PhotoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_photo);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.checkmark);
            viewHolder.mask = convertView.findViewById(R.id.mask);
            viewHolder.wrapLayout = (FrameLayout) convertView.findViewById(R.id.wrap_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        // The loading image is shown first so a recycled cell doesn't display its previous photo
        // while the new one loads.
        viewHolder.imageView.setImageResource(R.mipmap.ic_photo_loading);

        Photo photo = getPhoto(position);
        if (mode == 1) {
            viewHolder.wrapLayout.setOnClickListener(itemClickListener);
            // Stores the path on the image view so the click handler can read it back.
            viewHolder.imageView.setTag(photo.getPath());
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            if (selectedPaths != null && selectedPaths.contains(photo.getPath())) {
                viewHolder.checkMark.setSelected(true);
                viewHolder.mask.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkMark.setSelected(false);
                viewHolder.mask.setVisibility(View.GONE);
            }
        } else {
            //单选
            viewHolder.checkMark.setVisibility(View.GONE);
        }

        PhotoLoader.getInstance().loadImage(photo.getPath(), viewHolder.imageView, itemSize, itemSize);

        return convertView;
    }

    private class PhotoViewHolder {
        private ImageView imageView;
        private ImageView checkMark;
        private View mask;
        private FrameLayout wrapLayout;
    }
}
