/*
 * Trims edited text back to maxLen characters after each change and shows a toast naming the
 * limit.
 */
package cn.lanvelin.circle.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入限制
 */

public class MaxLengthWatcher implements TextWatcher {
    int maxLen = 0;

    public MaxLengthWatcher(int maxLen) {
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A limit of zero or less turns the check off.
        if (maxLen > 0) {
            if (s.length() > maxLen) {
                // Limits up to 50 get the title message and larger ones the body message; a limit
                // of 30 gets the title message.
                if (maxLen <= 50) {
                    ToastUtil.showToast("标题内容过长，最大支持" + maxLen + "字符");
                } else {
                    ToastUtil.showToast("正文内容过长，最大支持" + maxLen + "字符");
                }
                // The delete fires afterTextChanged again, but the length then equals maxLen, so
                // no second toast appears.
                s.delete(maxLen, s.length());
            }
        }
    }
}
