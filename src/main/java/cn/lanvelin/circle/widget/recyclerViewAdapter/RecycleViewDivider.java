/*
 * Reserves a strip of dividerHeight pixels after each child in getItemOffsets, then paints that
 * strip in onDraw. orientation is compared with LinearLayoutManager.HORIZONTAL. That value gives a
 * full-width line under each item; any other value gives a full-height line to the right of each
 * item. Both methods branch on the same field, so the reserved space and the painted strip always
 * match.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lanvelin.circle.R;

/**
 * 列表分割线。orientation为分割线的方向：HORIZONTAL时画在每个item下方，VERTICAL时画在每个item右侧
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerHeight = 1;
    private int orientation;

    /**
     * 默认1像素，default_line_color
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Uses the default_line_color resource with a height of one pixel.
        this(context, orientation, R.color.default_line_color);
    }

    /**
     * 1像素，colorRes为颜色资源
     */
    public RecycleViewDivider(Context context, int orientation, int colorRes) {
        // Resolves the colour resource to a colour value with the context's resources; the height
        // is fixed at one pixel.
        this(context, orientation, 1, context.getResources().getColor(colorRes));
    }

    /**
     * dividerHeight为像素，dividerColor为颜色值
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Solid fill with anti-aliasing; the paint is created once and reused for every strip.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the offset, including the last, so a divider also follows the final
            // row.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Views laid out by RecyclerView carry RecyclerView.LayoutParams, so the cast holds
            // for its children.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The strip starts just below the child's bottom margin and spans the list's width
                // inside its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // The strip starts just right of the child's right margin and spans the list's
                // height inside its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
