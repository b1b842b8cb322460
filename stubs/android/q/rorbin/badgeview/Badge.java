// Stand-in for BadgeView (q.rorbin.badgeview): a count drawn over a bound view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Where the badge sits on the target, e.g. Gravity.END | Gravity.TOP. */
    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View targetView);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener l);

    interface OnDragStateChangedListener {
        /** dragState: 1 start, 2 dragging, 3 dragging out of range, 4 canceled, 5 succeed. */
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
