/*
 * Shows short centered toasts through two separate paths. showToast and showToastById reuse one
 * plain Toast that is styled once and afterwards only has its text replaced. All other show
 * methods go through StyledToast, which builds a new toast, with an optional icon above the text,
 * whenever the text or icon changes. It shows the same text and icon again only after more than a
 * second. The enabled flag gates the StyledToast path, while showToast never reads it.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;

public class ToastUtil {
    /**
     * Read by showIconToastById, showIconToast and StyledToast.show. Switching it off does not
     * cancel a toast that is already visible.
     */
    private static boolean enabled = true;
    private static Toast toast = null;
    private static long lastShowTime = 0;
    private static long currentTime = 0;
    private static String lastMessage;

    /**
     * The Boolean is auto-unboxed, so passing null throws a NullPointerException.
     */
    public static void setEnabled(Boolean bln) {
        enabled = bln;
    }

    public static void showIconToastById(int iconId, int messageId) {
        if (enabled) {
            Context mContext = MyApplication.getInstance();
            String message = mContext.getString(messageId);
            showIconToast(iconId, message);
        }
    }


    public static void showToast(String mes) {
        if (!StringUtil.isEmpty(mes)) {
            // On the first call lastMessage is not recorded, so the next call always takes the
            // setText branch, even with the same text.
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getInstance(), mes, Toast.LENGTH_SHORT);
                View toastView = toast.getView();
                toastView.setBackgroundResource(R.drawable.shape_stroke_black);
                int toastPadding = (int) MyApplication.getInstance().getResources().getDimension(R.dimen.toast_padding);
                toastView.setPadding(toastPadding, toastPadding, toastPadding, toastPadding);
                // The alpha applies to the background drawable only: 150 of 255 leaves it partly
                // transparent while the text stays opaque.
                toastView.getBackground().setAlpha(150);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                lastShowTime = System.currentTimeMillis();
            } else {
                currentTime = System.currentTimeMillis();
                if (mes.equals(lastMessage)) {
                    // This repeat check only needs any time to have passed since the last show. It
                    // has no one-second gap like StyledToast.
                    if (currentTime - lastShowTime > 0) {
                        toast.show();
                    }
                } else {
                    lastMessage = mes;
                    toast.setText(mes);
                    toast.show();
                }
            }
            lastShowTime = currentTime;
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * These four wrappers pass icon id 0, so they all produce text-only styled toasts.
     */
    public static void showMessageById(int messageId) {
        showIconToastById(0, messageId);
    }

    public static void showText(String message) {
        showIconToast(0, message);
    }


    public static void showTextById(int messageId) {
        showIconToastById(0, messageId);
    }

    public static void showMessage(String message) {
        showIconToast(0, message);
    }

    public static void showIconToast(int iconId, String message) {
        if (enabled) {
            StyledToast.show(iconId, message);
        }
    }

    /**
     * The string resource is resolved from the application context, so this works without an
     * Activity.
     */
    public static void showToastById(int messageId) {
        Context mContext = MyApplication.getInstance();
        String message = mContext.getString(messageId);
        showToast(message);
    }

    /**
     * Keeps its own toast and lastMessage. Its toast field hides the outer plain toast, so
     * cancelToast never cancels a styled toast.
     */
    private static class StyledToast {
        private static Toast toast = null;
        private static int iconRes;
        private static String lastMessage;
        private static long lastShowTime;
        private static long currentTime;

        public static void show(int iconRes, String message) {
            if (enabled) {
                if (toast == null) {
                    toast = createToast(MyApplication.getInstance(), iconRes, message);
                    lastShowTime = System.currentTimeMillis();
                } else {
                    currentTime = System.currentTimeMillis();
                    if (!TextUtils.equals(message, lastMessage) || StyledToast.iconRes != iconRes) {
                        // createToast returns null for an empty message with no icon. The toast
                        // field then becomes null and the next call takes the creation branch
                        // again.
                        toast = createToast(MyApplication.getInstance(), iconRes, message);
                    } else if (currentTime - lastShowTime > 1000 && toast != null) {
                        // same message and icon: show again only after more than a second
                        toast.show();
                    }
                }
                lastShowTime = currentTime;
            }
        }

        private static Toast createToast(Context mContext, int iconRes, String message) {
            // Nothing is recorded in this case, so the previous icon and message remain the ones
            // later calls compare against.
            if (StringUtil.isEmpty(message) && iconRes == 0) {
                return null;
            }
            StyledToast.iconRes = iconRes;
            lastMessage = message;
            Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The code expects the platform's default toast view to be a LinearLayout whose first
            // child is the message TextView. Any other layout makes these casts throw.
            LinearLayout toastView = (LinearLayout) toast.getView();
            toastView.setBackgroundResource(R.drawable.shape_stroke_black);
            toastView.getBackground().setAlpha(150);
            TextView tv = (TextView) toastView.getChildAt(0);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_white));
            int tvLeftPadding = (int) mContext.getResources().getDimension(R.dimen.toast_padding_mid);
            int totalWidth = DensityUtil.getScreenWidth(mContext);
            int toastBottomPadding = (int) mContext.getResources().getDimension(R.dimen.toast_padding);
            // The text view is three fifths of the screen width. For example, a 1080 px wide
            // screen gives a 648 px wide label, and longer text wraps.
            LinearLayout.LayoutParams toastViewParam = new LinearLayout.LayoutParams(totalWidth * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            toastViewParam.gravity = Gravity.CENTER;
            toastViewParam.bottomMargin = toastBottomPadding;
            toastViewParam.topMargin = toastBottomPadding;
            tv.setLayoutParams(toastViewParam);
            tv.setGravity(Gravity.CENTER);
            // Icon id 0 means a plain text toast. Otherwise the icon is placed above the text.
            Drawable drawable = iconRes == 0 ? null : mContext.getResources().getDrawable(iconRes);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tv.setCompoundDrawablePadding(tvLeftPadding);
            // The new toast is shown here, so show() does not show it again after creating it.
            toast.show();
            return toast;
        }
    }
}
