/*
 * Lets a multi-line EditText inside a scrolling parent scroll its own text first. It hands the
 * gesture to the parent once the text reaches its top or bottom, or once a drag moves more than
 * touchSlop pixels before any text scroll. Each ACTION_DOWN resets the shared flags, onTouchEvent
 * blocks parent interception until atEdge is set, and onScrollChanged sets atEdge when the scroll
 * position hits 0 or overflowHeight.
 */
package cn.lanvelin.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText的父布局可以滑动,并且EditText可滚动
 */
@SuppressLint("AppCompatCustomView")
public class SolveConflictEditText extends EditText {
    private final int touchSlop = 20;//触发父View滑动的距离
    private boolean atEdge = false;//EditText是否到达顶端或底端
    private boolean scrolled = false;//EditText是否发生过滚动
    private float downY = 0f;//MOVE事件开始时手指位置
    private int overflowHeight;//高出View可见高度多少

    public SolveConflictEditText(Context context) {
        this(context, null);
    }

    public SolveConflictEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolveConflictEditText(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算出高出多少，在父布局置顶或置底时，用于判断EditText是否到达顶端或底端
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. a 600 px text layout with 20 px padding top and bottom in a 300 px view gives 600 +
        // 40 - 300 = 340, the largest vertical scroll; a negative value means the text fits.
        overflowHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    /**
     * 按下时重置滚动状态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atEdge = false;
                scrolled = false;
                // Zero marks downY as unset, so the first MOVE records its raw Y as the drag
                // start.
                downY = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 通知父View，根据自己的touch事件来处理要不要截断父View滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        if (!atEdge) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(downY == 0) {
                    downY = ev.getRawY();
                }

                float currentY = ev.getRawY();

                // Hands the drag to the parent once the finger moves more than 20 px without the
                // text having scrolled, e.g. from raw Y 500 to 475.
                if (Math.abs(downY - currentY) > touchSlop && !scrolled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return result;
    }

    /**
     * 判断EditText是否在edge，如果在edge上通知父View处理父View的滑动
     */
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        scrolled = true;
        // The comparison is exact, so only a scroll landing on 0 or on overflowHeight counts as an
        // edge; atEdge then stays set until the next ACTION_DOWN.
        if (vert == overflowHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            atEdge = true;
        }
    }
}
