/*
 * Builds SpannableStrings that color part of a string, either the last occurrence of a substring
 * or an explicit index range, and masks 11-digit phone numbers. Spans use
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of a span is not colored.
 */
package io.dcloud.H5A74CF18.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextStyleUtils {

    /**
     * 将textView中的部分字体变为指定颜色
     *
     * @param str   需要截取的字符串
     * @param color 需要设置的颜色
     * @param last  查找最后一个符合的
     */
    public static SpannableString highlightLastMatch(String str, int color, String last) {
        int index = str.lastIndexOf(last);
        SpannableString spanString;
        // An empty string, empty search text or no match returns the text uncolored. Example:
        // highlightLastMatch("a-b-b", c, "b") colors only index 4.
        if (str.length() == 0 || last.length() == 0 || index == -1) {
            spanString = new SpannableString(str);
        } else {
            spanString = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spanString.setSpan(span, index, index + last.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 将textView中的部分字体变为指定颜色
     *
     * @param str   需要截取的字符串
     * @param color 需要设置的颜色
     * @param index 起始位置
     * @param end   结束位置
     */
    public static SpannableString highlightRange(String str, int color, int index, int end) {
        SpannableString spanString;
        if (str.length() == 0) {
            spanString = new SpannableString("");
        } else {
            spanString = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // index and end must lie within the string, with index no greater than end, or setSpan
            // throws.
            spanString.setSpan(span, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        StringBuilder sb = new StringBuilder();
        String str = phone.trim();
        // Only a trimmed string of exactly 11 digits is masked, so 12345678901 becomes
        // 123****8901; anything else comes back trimmed but otherwise unchanged.
        if (str.length() == 11) {
            // With ^ and $ anchoring it, find succeeds only when every character is an ASCII
            // digit.
            Pattern pattern = Pattern.compile("^[0-9]*$");
            Matcher isNum = pattern.matcher(str);
            if (isNum.find()) {
                sb.append(str.substring(0, 3))
                        .append("****")
                        .append(str.substring(7, 11));
                str = sb.toString();
            }
        }
        return str;
    }
}
