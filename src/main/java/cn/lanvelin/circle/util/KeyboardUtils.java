/*
 * Static helpers for input and screen details: a click throttle, screen and status bar sizes, the
 * app version name, count capping, and soft keyboard checks and hiding. The only state is the time
 * of the last accepted click, which every caller of isFastClick in the process shares. The other
 * methods read from the given Context or View, or from the application instance. The one-argument
 * hideKeyboard finds the focused view and hands it to the two-argument one.
 */
package cn.lanvelin.circle.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.lanvelin.circle.MyApplication;

/**
 * 键盘及界面相关工具类
 */
public class KeyboardUtils {

    /**
     * 两次点击的最小间隔
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Millisecond timestamp of the last click that was let through; it starts at 0, so the first
     * call passes.
     */
    private static long lastClickTime;

    /**
     * 是否为快速重复点击
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks leave the timestamp alone, so the 500 ms window runs from the last
        // accepted click: clicks at 0, 300 and 600 ms pass, fail and pass.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name; a non-positive id means no such resource, and 0 is
        // returned.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 应用版本名称
     */
    public static String getVersionName() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package info cannot be found.
            return "";
        }
    }

    /**
     * 数量显示，超过上限显示为 上限+，如 999+
     */
    public static String formatCount(int count, int max) {
        // For example, formatCount(1000, 999) gives "999+" and formatCount(999, 999) gives "999".
        return count > max ? max + "+" : String.valueOf(count);
    }

    /**
     * 触摸点是否在当前获得焦点的输入框之外
     */
    public static boolean isTouchOutside(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The event's x and y are compared with the view's rectangle in window coordinates;
            // points on the edge count as inside.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return event.getX() < left || event.getX() > left + v.getWidth()
                    || event.getY() < top || event.getY() > top + v.getHeight();
        }
        return false;
    }

    /**
     * 隐藏输入框的软键盘
     *
     * @return 软键盘是否被隐藏
     */
    public static boolean hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when the service or the view is null, otherwise whatever the manager
        // reports.
        return imm != null && view != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }
}
