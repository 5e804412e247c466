/*
 * Decides whether an object counts as empty: null, a zero-length string, a zero-length array of
 * any component type, or an empty Collection, Map, SimpleArrayMap or Android sparse array. isEmpty
 * only forwards to isEmpty2. Any other object is reported as not empty, including a non-empty
 * container and a string made only of spaces.
 */
package io.dcloud.H5A74CF18.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    public static boolean isEmpty(@Nullable Object o) {
        return isEmpty2(o);
    }

    //  当一个对象等于 null 或充满“空”时，返回 true，具体情况具体分析
    public static boolean isEmpty2(@Nullable Object o) {
        if (o == null) {
            return true;
        } else if ((o instanceof String) && (((String) o).length() == 0)) {
            return true;
        } else if (o.getClass().isArray() && Array.getLength(o) == 0) {
            return true;
        } else if ((o instanceof Collection) && ((Collection) o).isEmpty()) {
            return true;
        } else if ((o instanceof Map) && ((Map) o).isEmpty()) {
            return true;
        }
        //支持 SimpleArrayMap 及各类 SparseArray
        else if ((o instanceof SimpleArrayMap) && ((SimpleArrayMap) o).isEmpty()) {
            return true;
        } else if ((o instanceof SparseArray) && ((SparseArray) o).size() == 0) {
            return true;
        } else if ((o instanceof SparseBooleanArray) && ((SparseBooleanArray) o).size() == 0) {
            return true;
        } else if ((o instanceof SparseIntArray) && ((SparseIntArray) o).size() == 0) {
            return true;
        }
        //避免有些版本不兼容的问题。
        else if (android.os.Build.VERSION.SDK_INT >= 18
                && (o instanceof SparseLongArray)
                && ((SparseLongArray) o).size() == 0) {
            return true;
        } else if ((o instanceof LongSparseArray) && ((LongSparseArray) o).size() == 0) {
            return true;
        } else if ((android.os.Build.VERSION.SDK_INT >= 16)
                && (o instanceof LongSparseArray)
                && ((LongSparseArray) o).size() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
