package cn.lanvelin.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可嵌套于ScrollView中的GridView
 */
public class MeasuredGridView extends GridView {
    public MeasuredGridView(Context context) {
        super(context);
    }

    public MeasuredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 still fits the size bits of a MeasureSpec. With AT_MOST, the grid
     * measures every row and reports its full height to the enclosing scroll view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Custom the height of the GridView, for doing this,
        // the makeMeasureSpec method must be set to
        // the value of MeasureSpec.AT_MOST
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
