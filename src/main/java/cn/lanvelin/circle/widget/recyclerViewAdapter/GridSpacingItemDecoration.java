/*
 * Gives each grid cell offsets so that spanCount columns come out equal in width, with spacing
 * pixels between cells. The split depends only on the column index, which is the adapter position
 * modulo spanCount, so the code assumes every item spans exactly one column. Integer division can
 * leave one-pixel differences when spacing is not a multiple of spanCount.
 */
package cn.lanvelin.circle.widget.recyclerViewAdapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距：spanCount列，列间和行间都为spacing像素；includeEdge为true时四周也留spacing
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // 每列分到的左右间距之和相同，所以各列一样宽
        if (includeEdge) {
            // For example, with spanCount 3 and spacing 12: column 0 gets left 12 and right 4,
            // column 1 gets 8 and 8, column 2 gets 4 and 12. Each sum is 16, and adjacent cells
            // meet with 4 + 8 = 12. Only the first row gets a top offset; every row gets a bottom
            // offset.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // For example, with spanCount 3 and spacing 12: column 0 gets 0 and 8, column 1 gets 4
            // and 4, column 2 gets 8 and 0. Each sum is 8, and rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
