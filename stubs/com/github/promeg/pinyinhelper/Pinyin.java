// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served): each Chinese
// character becomes its pinyin in capitals (ü as V), other characters stay as they are, joined by
// the separator. The readings come from the served pinyin4j (com.belerweb:pinyin4j), which is
// looked up when the class is first used; without it every character stays as it is.
package com.github.promeg.pinyinhelper;

import java.lang.reflect.Method;

public final class Pinyin {
    private static final Method READINGS = readingsMethod();

    private Pinyin() {
    }

    public static String toPinyin(String str, String separator) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(toPinyin(str.charAt(i)));
        }
        return out.toString();
    }

    private static String toPinyin(char c) {
        String[] readings = null;
        if (READINGS != null) {
            try {
                readings = (String[]) READINGS.invoke(null, c);
            } catch (ReflectiveOperationException e) {
                readings = null;
            }
        }
        if (readings == null || readings.length == 0) {
            return String.valueOf(c);
        }
        // pinyin4j gives e.g. "zhang1" or "lu:4"
        return readings[0].replace("u:", "v").replaceAll("[0-9]", "").toUpperCase();
    }

    private static Method readingsMethod() {
        try {
            return Class.forName("net.sourceforge.pinyin4j.PinyinHelper").getMethod("toHanyuPinyinStringArray", char.class);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
