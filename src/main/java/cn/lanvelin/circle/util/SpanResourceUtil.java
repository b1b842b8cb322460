/*
 * Reads colours, drawables and strings from resources and builds SpannableStrings carrying one
 * span. Each builder wraps the original text in a new SpannableString and adds either a colour
 * span or an image span, over the first occurrence of a target substring or over the whole text.
 * When the target is empty or not found, or the text is empty, the string comes back with no span.
 */
package cn.lanvelin.circle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * 创建SpannableString 和 ImageSpan 的帮助类
 */

public class SpanResourceUtil {

    public static int getColor(Context context, int colorRes) {
        // Uses the theme-less Resources getter, so theme attributes play no part in the colour.
        return context.getResources().getColor(colorRes);
    }

    public static Drawable getDrawable(Context context, int imageRes) {
        return context.getResources().getDrawable(imageRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getResources().getString(stringRes);
    }

    /**
     * 从strings中获取格式化字符串
     */
    public static String getFormattedString(Context context, int requestStringId, Object... formitStrings) {
        // Returns null when the resource string is empty, before any formatting.
        String formatString = getString(context, requestStringId);
        if (TextUtils.isEmpty(formatString)) {
            return null;
        }
        // String.format without a Locale formats with the device's default locale.
        return String.format(formatString, formitStrings);
    }

    /**
     * description：对指定的字符串着色
     */
    @NonNull
    public static SpannableString colorSubstring(Context context, String target, String originText, int colorRes) {
        SpannableString spannableString = new SpannableString(originText);
        if (!TextUtils.isEmpty(target)) {
            // Only the first occurrence is spanned: target "ab" in "xxabab" gives start 2 and end
            // 4.
            int start = originText.indexOf(target);
            if (start >= 0) {
                int end = start + target.length();
                //  着色
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * description：对整个文本着色
     */
    @NonNull
    public static SpannableString colorWholeText(Context context, String originText, int colorRes) {
        SpannableString spannableString = new SpannableString(originText);
        // An empty text gets no span.
        if (!TextUtils.isEmpty(originText)) {
            int end = originText.length();
            //  着色
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)),
                    0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * description：用ImageSpan替换指定的字符串
     */
    public static SpannableString imageSpanSubstring(Context context, String target, String originText, int imageRes) {
        SpannableString spannableString = new SpannableString(originText);
        if (!TextUtils.isEmpty(target)) {
            int start = originText.indexOf(target);
            if (start >= 0) {
                int end = start + target.length();
                // 添加图片
                spannableString.setSpan(new ImageSpan(context, imageRes, ImageSpan.ALIGN_BOTTOM),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * description：用ImageSpan替换整个字符串
     */
    public static SpannableString imageSpanWholeText(Context context, String originText, int imageRes) {
        SpannableString spannableString = new SpannableString(originText);
        // For an empty text no image is added; otherwise the image covers every character.
        if (!TextUtils.isEmpty(originText)) {
            int end = originText.length();
            // 添加图片
            spannableString.setSpan(new ImageSpan(context, imageRes, ImageSpan.ALIGN_BOTTOM),
                    0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
