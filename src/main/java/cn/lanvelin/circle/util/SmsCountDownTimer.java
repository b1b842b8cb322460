/*
 * Countdown that disables the given TextView and shows the remaining seconds on each tick, then
 * re-enables it with a retry prompt when time runs out.
 */
package cn.lanvelin.circle.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时，计时中按钮不可点击
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final TextView textView;

    public SmsCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates: 59999 ms left shows 59s.
        textView.setText(millisUntilFinished / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取验证码");
    }
}
