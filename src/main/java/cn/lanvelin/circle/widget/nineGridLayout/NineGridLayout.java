/*
 * ViewGroup that lays out up to nine square cells in three columns from a NineGridAdapter.
 * refresh() drops every child and rebuilds them from the adapter. When displayRemoveView is set it
 * wraps each image in a Cell with a remove button. When displayAddView is set and fewer than nine
 * images are shown it adds an AddView. onMeasure derives one cell size from the available width
 * and the 4dp spacing, and onLayout places children in child order, left to right and top to
 * bottom. Removals edit the adapter's list directly and then refresh.
 */
package cn.lanvelin.circle.widget.nineGridLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelin.circle.R;

/**
 * 九宫格图片：每行3格的正方形，最多9张。
 * displayAddView时在图片后面放一个添加格（满9张后不再显示），displayRemoveView时每张图片右上角可删除
 */
public class NineGridLayout extends ViewGroup {
    /**
     * Images past the ninth in the adapter are not shown.
     */
    public static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private NineGridAdapter adapter;
    private OnItemClickListener listener;
    private boolean displayAddView;
    private boolean displayRemoveView;
    private int spacing;
    private int cellSize;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 格子间距4dp
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Both flags default to false when the attributes are absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        displayAddView = array.getBoolean(R.styleable.NineGridLayout_displayAddView, false);
        displayRemoveView = array.getBoolean(R.styleable.NineGridLayout_displayRemoveView, false);
        array.recycle();
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    public NineGridAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDisplayAddView(boolean displayAddView) {
        this.displayAddView = displayAddView;
        refresh();
    }

    public void setDisplayRemoveView(boolean displayRemoveView) {
        this.displayRemoveView = displayRemoveView;
        refresh();
    }

    /**
     * 按适配器数据重建所有格子
     */
    void refresh() {
        // Children are removed even with no adapter, which leaves an empty grid.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            // 图片View每次新建：ImageGridAdapter把路径放在tag里，复用的View再交给Glide加载会报错
            final View imageView = adapter.createView(i, null, this);
            // The index is captured for the click callback; each data change rebuilds the cells,
            // so the indices are renewed each time.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the inner image view, even when it is wrapped in a
                        // Cell.
                        listener.onItemClick(imageView, position);
                    }
                }
            });
            // With remove buttons the Cell is the child that gets measured and laid out, and the
            // image fills it.
            addView(displayRemoveView ? new Cell(getContext(), imageView, position) : imageView);
        }
        // For example, 9 images leave no add cell, while 8 images plus the add cell make 9
        // children in 3 rows.
        if (displayAddView && count < MAX_COUNT) {
            addView(new AddView(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 1080 at density 3 with no padding gives spacing 12 and (1080 - 24) / 3 = 352 per
        // cell; integer division may leave a few pixels unused on the right.
        cellSize = (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
        int childCount = getChildCount();
        // Every child is given exactly cellSize in both directions, which makes the cells square.
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division: 4 children make 2 rows, and 0 children make 0 rows, so the height is
        // just the padding.
        int rows = (childCount + COLUMNS - 1) / COLUMNS;
        // For example, 2 rows of 352 with spacing 12 give 716, plus vertical padding.
        int height = rows * cellSize + Math.max(rows - 1, 0) * spacing + getPaddingTop() + getPaddingBottom();
        // The width is always the spec size; only the height is resolved against its spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // The column comes from i % 3 and the row from i / 3, so child 4 sits in column 1, row
            // 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + spacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    /**
     * 带删除按钮的图片格
     */
    private class Cell extends FrameLayout {
        Cell(Context context, View imageView, final int position) {
            super(context);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView removeView = new TextView(context);
            // The remove button is a 20dp square pinned to the cell's top right corner.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            removeView.setText("×");
            removeView.setTextColor(0xffffffff);
            removeView.setGravity(Gravity.CENTER);
            removeView.setBackgroundColor(0x99000000);
            removeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes straight from the adapter's list and rebuilds without
                    // notifyDataChanged; position is the index from the refresh that built this
                    // cell.
                    adapter.items.remove(position);
                    refresh();
                }
            });
            addView(removeView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * 添加格
     */
    private class AddView extends ImageView {
        AddView(Context context) {
            super(context);
            // CENTER_INSIDE shows the icon centred and only ever scales it down to fit the cell.
            setImageResource(R.mipmap.add_picture);
            setScaleType(ScaleType.CENTER_INSIDE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * 点击图片时onItemClick，点击添加格时onAddClick；按需重写
     */
    public static abstract class OnItemClickListener {
        protected void onItemClick(View view, int position) {
        }

        public void onAddClick() {
        }
    }
}
