/*
 * ImageView that draws its content clipped to a circle centred in the view, with the shorter side
 * as the diameter. The clip path is a reused field rebuilt on every draw. The canvas state is
 * saved before clipping and restored after the normal ImageView drawing, so the clip does not
 * carry over to later drawing.
 */
package cn.lanvelin.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 以较短边为直径，把图片裁在中心的圆内
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A 200x120 view gives radius 60, centred at (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
