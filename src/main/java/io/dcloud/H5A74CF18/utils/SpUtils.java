/*
 * Typed helpers over one private SharedPreferences file. put picks the editor setter from the
 * value's runtime type and saves through ApplyCompat. get picks the getter from the default's
 * type, so the default decides how a stored value is read. ApplyCompat prefers asynchronous apply,
 * found by reflection, and falls back to synchronous commit.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpUtils {
    public static void put(Context context, String key, Object object) {
        // Every method here uses the same "share_data" file.
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, are stored as their toString text; a null value throws
            // NullPointerException here.
            editor.putString(key, object.toString());
        }
        ApplyCompat.apply(editor);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            // A default whose type differs from the stored value makes SharedPreferences throw
            // ClassCastException. A null context or a default of another type returns null.
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        }

        return null;
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys and a null context both give false, since equals(null) is false.
        return Boolean.TRUE.equals(get(context, key, false));
    }

    public static void remove(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            ApplyCompat.apply(editor);
        }
    }

    public static boolean contains(Context context, String key) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            return sp.contains(key);
        } else {
            return false;
        }
    }

    private static class ApplyCompat {
        /**
         * Looked up once when ApplyCompat is first used; null means Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clazz = SharedPreferences.Editor.class;
                return clazz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // Reflection failures are swallowed, so control drops to commit below and the edit
                // is still saved.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }
}
