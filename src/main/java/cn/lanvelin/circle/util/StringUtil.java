/*
 * String checks shared by the app: emptiness that also counts the literal "null", an email
 * pattern, phone-number validation with prefix and separator clean-up, and tests for Chinese
 * characters. isPhoneNumber chains the private checks: it normalises the input, accepts a matching
 * 11-digit mobile number, and rejects some other shapes. The methods keep no state.
 */
package cn.lanvelin.circle.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理类
 */
public class StringUtil {

    /**
     * 判断字符串是否为空。
     *
     * @param str 字符串
     * @return 为空返回true，否则返回false
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" also counts as empty, so a null that has been turned into a
        // string reads as empty.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 判断字符串是否为邮箱.
     *
     * @param strEmail 字符串
     * @return 是邮箱返回true，否则返回false
     */
    public static boolean isEmail(String strEmail) {
        boolean flag = false;
        try {
            String strPattern = "^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(.[a-zA-Z0-9_-])+";
            Pattern p = Pattern.compile(strPattern);
            // A null input throws from matcher, which the catch turns into false.
            Matcher m = p.matcher(strEmail);
            flag = m.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 判断字符串是否为有效符合要求的手机号码.
     *
     * @param phoneNumber 手机号码
     * @return 是返回true，否则返回false
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // The length range 3 to 11 applies to the raw input, before normalising, so "+86 138 1234
        // 5678" is rejected on length alone.
        boolean isValid = true;
        if (TextUtils.isEmpty(phoneNumber)
                || phoneNumber.length() < 3 || phoneNumber.length() > 11) {
            isValid = false;
        } else {
            String phone = normalizePhone(phoneNumber);
            if (TextUtils.isEmpty(phone)) {
                isValid = false;
            } else if (phone.startsWith("1") && phone.length() == 11 && isMobileNumber(phone)) {
                isValid = true;
            } else if (isAsciiPunctuation(phone) || isRepeatedChar(phone) || !TextUtils.isDigitsOnly(phone)) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 手机号码格式去除
     * +86
     * " "
     * -
     * _
     * @param phoneNumber
     * @return
     */
    public static String normalizePhone(String phoneNumber) {
        String phone = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
            phone = phoneNumber;
            try {
                // "86" is stripped first, then "+86" or "086": "8613812345678" becomes
                // "13812345678".
                if (phoneNumber.startsWith("86")) {
                    phone = phoneNumber.substring(2);
                }
                if (phone.startsWith("+86") || phone.startsWith("086")) {
                    phone = phone.substring(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //去掉空格、-、_
            phone = phone.replaceAll(" ", "").replaceAll("-", "").replaceAll("_", "");
        }
        return phone;
    }


    private static boolean isAsciiPunctuation(String string) {
        String puncs = "";
        // Builds every printable ASCII character from 0x21 to 0x7E in order; a digits-only string
        // counts only if it appears in that run, so "345" is true and "135" is false.
        for (int i = 0x21; i < 0x7f; ++i) {
            puncs += Character.toChars(i)[0];
        }
        if (TextUtils.isEmpty(string) || string.matches("(\\d)+")) {
            return puncs.contains(string);
        } else {
            return false;
        }
    }

    private static boolean isRepeatedChar(String str) {
        boolean isCharRepeated = false;
        try {
            if (!TextUtils.isEmpty(str)) {
                // Builds a pattern from the first character and the length, so "7777" gives "7{4}"
                // and matches; a first character with regex meaning makes a bad pattern, and the
                // catch returns false.
                isCharRepeated = str.matches(str.substring(0, 1) + "{" + str.length() + "}");
            }
        } catch (Exception e) {
        }
        return isCharRepeated;
    }

    /**
     * 手机号码可带"+数字"前缀，以1开头，第二位为3、4、5、7、8中的任意一个数字，后接9位数字。
     *
     * @param str 手机号码的字符
     * @return 如果号码合法返回true，否则返回false
     */
    public static boolean isMobileNumber(String str) {
        // matches needs the whole string: "13812345678" is true and "16612345678" is false because
        // 6 is not an allowed second digit.
        Pattern p = Pattern.compile("(\\+\\d+)?1[34578]\\d{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断字符串是否是中文
     *
     * @param c 字符串
     * @return 是中文返回true，否则返回false
     */
    public static boolean isChineseString(String c) {
        boolean flag = false;
        // An empty string returns true, since the loop never runs.
        char[] ch = c.toCharArray();
        for (int i = 0; i < c.length(); i++) {
            if (!isChineseChar(ch[i])) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是中文返回true，否则返回false
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Only these three CJK blocks count, so CJK punctuation and characters in the other
        // ideograph blocks return false; characters outside the Basic Multilingual Plane come in
        // as surrogate chars and fail as well.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

}
