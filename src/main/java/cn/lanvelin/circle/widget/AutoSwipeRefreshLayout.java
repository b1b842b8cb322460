/*
 * A SwipeRefreshLayout that can start its refresh animation from code and that lets clearly
 * horizontal drags pass to its children. It blocks nested scrolling from starting while a refresh
 * runs. The programmatic start reaches private members of the support SwipeRefreshLayout through
 * reflection. Any failure there is printed and ignored.
 */
package cn.lanvelin.circle.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean isDragging;
    private float downY;
    private float downX;
    private int touchSlop;

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The system touch slop, in pixels, that a horizontal move must exceed before the gesture
        // counts as a sideways drag.
        touchSlop = configuration.getScaledTouchSlop();
        setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The pull needed to trigger a refresh is 400 px, whatever the screen density.
        setDistanceToTriggerSync(400);
    }

    /**
     * Scales the private spinner view from 0 to 1 over 500 ms, then calls the private
     * setRefreshing(refreshing, notify) with notify set to true, so the refresh listener runs as
     * it would after a pull. If the method lookup fails after the animation has started, the
     * spinner shows but no refresh begins.
     */
    public void animateRefreshStart() {
        try {
            Field mCircleView = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            mCircleView.setAccessible(true);
            View circle = (View) mCircleView.get(this);
            circle.setVisibility(View.VISIBLE);
            ObjectAnimator sx = ObjectAnimator.ofFloat(circle, "scaleX", 0, 1);
            ObjectAnimator sy = ObjectAnimator.ofFloat(circle, "scaleY", 0, 1);
            sx.setDuration(500);
            sy.setDuration(500);
            sx.start();
            sy.start();
            Method setRefreshingMethod = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
            setRefreshingMethod.setAccessible(true);
            setRefreshingMethod.invoke(AutoSwipeRefreshLayout.this, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // While refreshing, a nested-scrolling child cannot start a nested scroll with this
        // layout, so no new pull can begin mid-refresh.
        return !isRefreshing() && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() is not masked, so pointer down and up events carry index bits, match no
        // case, and go straight to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    float moveY = ev.getY();
                    float moveX = ev.getX();
                    float offsetX = Math.abs(moveX - downX);
                    float offsetY = Math.abs(moveY - downY);
                    // For example, with a slop of 16 px, a move of 30 px right and 10 px down
                    // counts as horizontal. From then on the gesture is never intercepted, so a
                    // child such as a pager keeps it.
                    if (offsetX > touchSlop && offsetX > offsetY) {
                        isDragging = true;
                        return false;
                    }
                } else {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
