/*
 * Keeps one app-wide loading dialog, a spinning image above a message, and a watchdog that closes
 * it with a network-error toast once it has stayed up about 30 seconds. All state is static and
 * shared: the held dialog, the timer, its tick count and the context used for the toast text.
 * showLoading builds and shows the dialog, then starts the timer. Each tick runs on the timer's
 * own thread and, on timeout, posts a message to handler, which dismisses the dialog and shows the
 * toast on the handler's thread. dismiss and reset drop the dialog and stop the timer.
 */
package cn.lanvelin.circle.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelin.circle.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度条帮助类
 */

public class LoadingDialogHelper {
    /**
     * Seconds counted by the current timer; zeroed when the timer is cancelled and after a timeout
     * fires.
     */
    private static int timeoutCounter = 0;
    private static Timer timer;
    private static Dialog dialog = null;
    private static Context context;

    /**
     * Cancels and drops the timer; when no timer exists the counter is left as it is.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timeoutCounter = 0;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * initialises this class; what 0, sent by the timer on timeout, is the only message it
     * handles.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismiss();
                    // Reads the text through the context saved by the latest startTimer call.
                    ToastUtil.showToast(context.getString(R.string.net_error));
                    break;
            }
        }
    };

    /**
     * Any running timer is cancelled first, so only one timer exists and the count restarts at
     * zero; ticks start at once and repeat every 1000 ms.
     */
    private static void startTimer(Context context) {
        LoadingDialogHelper.context = context;
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace: the tick at 0 s raises the count to 1 and the tick at 29 s raises it to
                // 30, so the tick at 30 s sends the timeout message.
                if (timeoutCounter >= 30) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    timeoutCounter = 0;
                } else {
                    timeoutCounter++;
                }
            }
        }, 0, 1000);
    }

    /**
     * Affects only the dialog held now; does nothing when none is held.
     */
    public static void disableCancel() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createDialog(Context context, String msg) {

        // Builds a dialog but does not store it; showLoading is what keeps it in the shared field
        // and starts the timer.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // The animation starts before the dialog is shown, so it is already running when the
        // dialog appears.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Neither the back key nor a touch outside closes it; it closes only through dismiss,
        // called directly or by the timeout.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;

    }


    public static void showLoading(Context context, String msg) {
        // A visible dialog is replaced. A dialog that exists but is not showing is kept, and
        // nothing new is created or shown. A dialog that fails to show is dropped.
        if (isShowing()){
            dismiss();
        }
        if (dialog == null) {
            try {
                dialog = createDialog(context, msg);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        boolean r;
                        switch (keyCode) {
                            // The search key is consumed, so it does nothing while the dialog is
                            // up.
                            case KeyEvent.KEYCODE_SEARCH:
                                r = true;
                                break;
                            case KeyEvent.KEYCODE_BACK:
                                // 返回键：提示信息为空且正在显示时停止计时
                                if (StringUtil.isEmpty(msg)) {
                                    if (isShowing()) {
                                        cancelTimer();
                                        timeoutCounter = 0;
                                    }
                                }
                            default:
                                r = false;
                        }

                        return r;
                    }
                });

                dialog.show();
                // The timer starts only after show succeeds; if creating or showing throws, no
                // timer starts and the field is cleared.
                startTimer(context);
            } catch (Exception e) {
                e.printStackTrace();
                dialog = null;
            }
        }
    }

    /**
     * 是否显示中。
     */
    public static boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * dismiss progress dialog
     */
    public static void dismiss() {
        // The field is cleared before the timer is cancelled, so isShowing reports false at once;
        // the timeout path also ends here.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                cancelTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A dismiss that throws still drops the dialog and stops the timer.
            dialog = null;
            cancelTimer();
        }
    }

    /**
     * 销毁对象
     */
    public static void reset() {
        // Drops the references and stops the timer without closing the dialog, so a dialog still
        // on screen is no longer tracked and isShowing returns false.
        cancelTimer();
        dialog = null;
        context = null;
    }
}
