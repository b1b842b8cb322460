/*
 * View that draws one dot per page of a bound ViewPager and highlights the dot of the selected
 * page. setViewPager registers it as a page listener and reads the current item. The page count is
 * read from the pager's adapter on every measure and draw, so it is 0 until a pager with an
 * adapter is bound. onPageSelected moves the highlight and redraws; scroll callbacks are ignored.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页为实心白点，其余为半透明白点，居中排列
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float radius;
    private float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 圆点半径3dp，圆点间距8dp
        radius = 3 * density;
        gap = 8 * density;
        paintNormal.setColor(0x80ffffff);
        paintSelected.setColor(0xffffffff);
    }

    /**
     * 需在ViewPager设置adapter之后调用，圆点数为adapter的页数
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The dot count may have changed, so both the size and the drawing are refreshed.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width fits count dots plus count-1 gaps, and +1 covers float truncation; 3 pages at
        // density 2 give 3*12 + 2*16 = 68, plus padding, plus 1.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + Math.max(count - 1, 0) * gap) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row of dots is centred on the full view width, without regard to horizontal padding,
        // and vertically within the padded area.
        float totalWidth = count * radius * 2 + (count - 1) * gap;
        // startX is the centre of the first dot: width 100 and totalWidth 68 give 16 + 6 = 22.
        float startX = (getWidth() - totalWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (radius * 2 + gap);
            // A currentPage outside 0..count-1 highlights no dot.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? paintSelected : paintNormal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
