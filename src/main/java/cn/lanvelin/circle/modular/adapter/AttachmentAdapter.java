/*
 * Feeds a fixed three-column GridView of attachment cells built from a shared list of path
 * strings, followed by one add cell while fewer than five paths are held. Tapping the add cell
 * calls the listener's onAddClick. Tapping a delete area calls onDeleteClick, then removes that
 * path from the same list the caller passed in, refreshes the grid and recomputes its height. The
 * grid's height is set explicitly from the item count, so updateHeight must run whenever the count
 * changes.
 */
package cn.lanvelin.circle.modular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.DensityUtil;

import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
    private static final int MAX_COUNT = 5;
    private static final int COLUMN_COUNT = 3;
    private static final int ITEM_HEIGHT = 70;
    private static final int ITEM_SPACING = 20;

    private List<String> paths;
    private Context context;
    private GridView gridView;
    private AttachmentListener listener;

    public AttachmentAdapter(Context context, List<String> paths, View gridView) {
        this.context = context;
        // The context must implement AttachmentListener, or this cast throws ClassCastException;
        // the view passed in must likewise be a GridView.
        listener = (AttachmentListener) context;
        this.paths = paths;
        this.gridView = (GridView) gridView;
        this.gridView.setNumColumns(COLUMN_COUNT);
        // Sizes the grid once at construction so the first layout already has the right height.
        updateHeight();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AttachmentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_photo_attachment, null);
            viewHolder = new AttachmentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttachmentViewHolder) convertView.getTag();
        }

        // The cell just past the last path is the add cell; when five paths are held, getCount
        // stops at five, so no such cell exists.
        if (position == paths.size() && (paths.size() < MAX_COUNT)) {
            viewHolder.deleteLayout.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.mipmap.add_picture);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
        } else {
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
            // Clears any add listener left on a recycled view that was previously the add cell.
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the removal, so it still sees the path at this
                    // position; the removal then changes the caller's own list.
                    listener.onDeleteClick(position);
                    paths.remove(position);
                    notifyDataSetChanged();
                    updateHeight();
                }
            });
        }

        return convertView;
    }

    public interface AttachmentListener {
        void onAddClick();
        void onDeleteClick(int postion);
    }

    @Override
    public int getCount() {
        // Example: 2 paths give 3 cells, and 5 or more paths give 5, so only the first five paths
        // are ever shown.
        return (paths.size() < MAX_COUNT) ? paths.size() + 1 : MAX_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    public String getPathAt(int position) {
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < MAX_COUNT ? (long) position : -1;
    }

    public void updateHeight() {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Rows are the cell count divided by three columns, rounded up. Example: 4 paths give 5
        // cells; 5 / 3 = 1 with remainder 2, so there are 2 rows and 2 * 70 + 20 = 160 dp, plus 20
        // gives 180 dp. With 0 paths, the single add cell gives 1 row and 90 dp.
        int itemRowCount = getCount() / COLUMN_COUNT;
        if (getCount() % COLUMN_COUNT > 0) {
            itemRowCount = itemRowCount == 0 ? 1 : itemRowCount + 1;
        }

        int totalHeight = itemRowCount * ITEM_HEIGHT + (itemRowCount - 1) * ITEM_SPACING;

        // One spacing beyond the gaps between rows is added before the dp value is converted to
        // pixels.
        params.height = DensityUtil.dp2px(context, totalHeight + ITEM_SPACING);
        gridView.setLayoutParams(params);
    }

    public class AttachmentViewHolder {
        ImageView imageView;
        ImageView deleteView;
        RelativeLayout deleteLayout;

        public AttachmentViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.imv_attachment);
            deleteView = (ImageView) v.findViewById(R.id.imv_delete_attach);
            deleteLayout = (RelativeLayout) v.findViewById(R.id.rlt_delete);
        }
    }
}
