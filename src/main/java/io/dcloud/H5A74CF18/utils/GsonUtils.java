/*
 * Wraps one shared Gson instance, created once when the class loads, to turn objects into JSON
 * strings and JSON strings back into instances of a given class.
 */
package io.dcloud.H5A74CF18.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     *
     * @param gsonString   json
     * @param cls         Class
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Malformed JSON makes Gson throw here, and the exception is not caught.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

}
