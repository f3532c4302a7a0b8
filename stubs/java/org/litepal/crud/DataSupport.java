// Stand-in for LitePal (org.litepal), not served: each model class that extends DataSupport is kept in a table of
// its own in the app's SQLite database, one column per field; @Encrypt columns are stored encrypted with a key
// kept in the app's SharedPreferences.
package org.litepal.crud;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.litepal.annotation.Encrypt;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DataSupport {

    /**
     * The database file name is fixed here, unlike LitePal, which reads the database name, version
     * and mapped classes from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static final String PREFS = "litepal";
    private static final String PREF_KEY = "key";
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static byte[] sKey;

    private final Set<String> mToDefault = new HashSet<>();

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * conditions: a where clause with ? marks, then its arguments, e.g. ("phone = ?", phone).
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * The next updateAll also writes this field's default value (0, false or null).
     */
    public void setToDefault(String fieldName) {
        mToDefault.add(fieldName);
    }

    /**
     * Writes the fields that hold a non-default value, and those named by setToDefault, to every row
     * that matches the conditions (all rows without conditions).
     */
    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            Object value = get(field, this);
            boolean isDefault = value == null || value.equals(Boolean.FALSE)
                    || (value instanceof Number && ((Number) value).doubleValue() == 0);
            if (!isDefault || mToDefault.contains(field.getName())) {
                put(values, field, value);
            }
        }
        mToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(getClass().getSimpleName(), values, clause(conditions), args(conditions));
    }

    /**
     * Writes all fields to the rows that match the conditions, or inserts a row when none does.
     */
    public boolean saveOrUpdate(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            put(values, field, get(field, this));
        }
        SQLiteDatabase db = db(getClass());
        String table = getClass().getSimpleName();
        if (conditions.length > 0 && db.update(table, values, clause(conditions), args(conditions)) > 0) {
            return true;
        }
        return db.insert(table, null, values) != -1;
    }

    public static class ClusterQuery {
        private final String[] mConditions;

        ClusterQuery(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, mConditions, null);
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, clause(conditions), args(conditions),
                null, null, limit == null ? "id" : "id DESC", limit);
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        Encrypt encrypt = field.getAnnotation(Encrypt.class);
        return encrypt == null ? cursor.getString(index) : crypt(encrypt.algorithm(), Cipher.DECRYPT_MODE, cursor.getString(index));
    }

    private static void put(ContentValues values, Field field, Object value) {
        String name = field.getName();
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            Encrypt encrypt = field.getAnnotation(Encrypt.class);
            values.put(name, encrypt == null ? value.toString() : crypt(encrypt.algorithm(), Cipher.ENCRYPT_MODE, value.toString()));
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored fields of a model class and its superclasses below DataSupport.
     */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (sDb == null) {
            sDb = context().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        // Each class's table is made on its first use in the process with CREATE TABLE IF NOT
        // EXISTS, so a table that already exists keeps its old columns; LitePal instead upgrades
        // its tables when the version in litepal.xml rises.
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                Class<?> type = field.getType();
                String column = type == float.class || type == double.class || type == Float.class || type == Double.class
                        ? "REAL" : type == String.class ? "TEXT" : "INTEGER";
                sql.append(", ").append(field.getName()).append(' ').append(column);
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    /**
     * The application is taken from the framework here, so no setup call is needed, unlike
     * LitePal, which needs LitePal.initialize or its LitePalApplication before any query.
     */
    private static Context context() {
        return ActivityThread.currentApplication();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Encrypts to Base64 text or decrypts it back, with the device's key (made on first use).
     */
    private static synchronized String crypt(String algorithm, int mode, String text) {
        // The key is 16 random bytes made once per install and kept in SharedPreferences, unlike
        // LitePal, whose AES key is set with LitePal.aesKey.
        if (sKey == null) {
            SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(PREF_KEY, null);
            if (stored == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                prefs.edit().putString(PREF_KEY, stored).apply();
            }
            sKey = Base64.decode(stored, Base64.NO_WRAP);
        }
        try {
            // The algorithm name goes straight to Cipher.getInstance, so MD5, which LitePal
            // accepts in @Encrypt as a one-way encryption, fails here with an
            // IllegalStateException.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(mode, new SecretKeySpec(sKey, algorithm));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
