// Stand-in for BadgeView (q.rorbin.badgeview): draws the count in a rounded red badge in the bound view's overlay. The badge cannot be dragged, so the drag listener is kept but never told.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the badge in an overlay and leaves the view tree as it is, unlike BadgeView, which adds
 * the badge to the view hierarchy and wraps the target in a container.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    private int badgeNumber;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private float padding;
    private View targetView;
    private ViewGroup host;
    private OnDragStateChangedListener dragStateChangedListener;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(toPx(11, TypedValue.COMPLEX_UNIT_SP));
        padding = toPx(5, TypedValue.COMPLEX_UNIT_DIP);
        offsetX = offsetY = toPx(1, TypedValue.COMPLEX_UNIT_DIP);
    }

    private float toPx(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? toPx(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? toPx(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? toPx(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    /**
     * Lays the badge over the target: in the target's own overlay when it is a ViewGroup,
     * otherwise in its parent's overlay at the target's bounds.
     */
    @Override
    public Badge bindTarget(final View targetView) {
        if (host != null) {
            host.getOverlay().remove(this);
        }
        this.targetView = targetView;
        host = targetView instanceof ViewGroup
                ? (ViewGroup) targetView : (ViewGroup) targetView.getParent();
        host.getOverlay().add(this);
        targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (QBadgeView.this.targetView == v) {
                    layoutOver();
                }
            }
        });
        layoutOver();
        return this;
    }

    private void layoutOver() {
        if (host == targetView) {
            layout(0, 0, targetView.getWidth(), targetView.getHeight());
        } else {
            layout(targetView.getLeft(), targetView.getTop(), targetView.getRight(), targetView.getBottom());
        }
        invalidate();
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        dragStateChangedListener = l;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        String text = badgeNumber < 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float height = text.isEmpty() ? padding : textPaint.getTextSize() + padding;
        float width = Math.max(height, textPaint.measureText(text) + padding);
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float centerX;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                centerX = offsetX + width / 2;
                break;
            case Gravity.RIGHT:
                centerX = getWidth() - offsetX - width / 2;
                break;
            default:
                centerX = getWidth() / 2f;
        }
        float centerY;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                centerY = offsetY + height / 2;
                break;
            case Gravity.BOTTOM:
                centerY = getHeight() - offsetY - height / 2;
                break;
            default:
                centerY = getHeight() / 2f;
        }
        badgeRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
