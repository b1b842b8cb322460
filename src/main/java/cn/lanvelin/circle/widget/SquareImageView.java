/*
 * Image view that always measures as a fixed square one third of the screen width, ignoring the
 * parent's measure specs.
 */
package cn.lanvelin.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.lanvelin.circle.util.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {

    Context context;
    int size;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 三列等宽正方形
        size = (DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(this.context, 4f)) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

}
