// Stand-in for LitePal's model base class org.litepal.crud.DataSupport: saves, finds and deletes
// model rows in the table LitePal keeps for each mapped class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    /** Row id once the model is stored; transient so Gson leaves it out. */
    private transient long baseObjId;

    /** Inserts the model, or updates its row when it was saved or found before. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = new ContentValues();
            // Fields that hold other models, or lists of them, are skipped here and stay null
            // after a find. LitePal stores such associations through foreign keys or join tables.
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
            String table = LitePal.tableName(getClass());
            if (baseObjId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id <= 0) return false;
            setId(this, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "id asc", null);
    }

    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return LitePal.getDatabase().delete(LitePal.tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    private static <T> List<T> query(Class<T> modelClass, String order, String limit) {
        List<T> list = new ArrayList<>();
        List<Field> fields = LitePal.columns(modelClass);
        try (Cursor c = LitePal.getDatabase().query(LitePal.tableName(modelClass), null, null, null, null, null, order, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                    else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                    else if (c.getString(i).length() > 0) f.set(model, c.getString(i).charAt(0));
                }
                setId(model, c.getLong(c.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return list;
    }

    /** Records the row id, and copies it to the model's own int/long id field when it has one. */
    private static void setId(Object model, long id) throws IllegalAccessException {
        if (model instanceof DataSupport) ((DataSupport) model).baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                if (f.getType() == long.class || f.getType() == Long.class) f.set(model, id);
                else if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
                return;
            }
        }
    }
}
