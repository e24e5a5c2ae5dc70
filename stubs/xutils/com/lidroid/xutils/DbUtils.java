/*
 * Maps each bean class to a table named after its full class name, with dots and dollar signs
 * turned to underscores; the table is created on first use and remembered in a set held by this
 * instance. Every field that is neither static, transient nor synthetic, up the superclass chain,
 * becomes a column. Writes go through write, which leaves out a numeric key on a new row and puts
 * the SQLite row id back into it. Reads go through query, which builds beans with the no-argument
 * constructor and sets each field from the column text by the field's type. SQLite and reflection
 * failures surface as DbException.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in of xUtils 2's DbUtils (no registry serves xUtils 2): a small ORM over
 * android.database.sqlite with the members the app calls. A table per bean class, a column per
 * instance field; the key is the field marked {@link Id}, else the field named id. A numeric key is
 * left to SQLite on save and written back into the bean. Values always go as SQL parameters.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";

    private final SQLiteDatabase database;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();
    private boolean debug;
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> found = query(entityType, quote(keyField(entityType).getName()) + " = ?",
                new String[] { String.valueOf(idValue) });
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null);
    }

    public void save(Object entity) throws DbException {
        write(entity, false);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, true);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            ensureTable(entityType);
            log("DELETE " + where.getClause());
            database.delete(tableName(entityType), where.getClause(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void write(Object entity, boolean replace) throws DbException {
        Class<?> type = entity.getClass();
        try {
            ensureTable(type);
            Field key = keyField(type);
            boolean autoKey = isNumeric(key.getType());
            // a numeric key of 0 is new: SQLite gives it; save always makes a new row
            boolean newRow = autoKey && (!replace || ((Number) key.get(entity)).longValue() == 0);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                if (field.equals(key) && newRow) {
                    continue;
                }
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null
                        : value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : value.toString());
            }
            log((newRow || !replace ? "INSERT " : "REPLACE ") + values);
            if (allowTransaction) {
                database.beginTransaction();
            }
            try {
                long rowId = replace && !newRow
                        ? database.replaceOrThrow(tableName(type), null, values)
                        : database.insertOrThrow(tableName(type), null, values);
                if (newRow) {
                    setValue(entity, key, String.valueOf(rowId));
                }
                if (allowTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (allowTransaction) {
                    database.endTransaction();
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, String selection, String[] args) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            ensureTable(type);
            log("SELECT " + selection);
            cursor = database.query(tableName(type), null, selection, args, null, null, "rowid");
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, field, cursor.getString(index));
                    }
                }
                result.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void ensureTable(Class<?> type) throws DbException {
        if (tables.contains(type)) {
            return;
        }
        Field key = keyField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
        for (Field field : columns(type)) {
            if (!field.equals(key)) {
                sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType())).append(", ");
            }
        }
        sql.append(quote(key.getName())).append(isNumeric(key.getType())
                ? " INTEGER PRIMARY KEY AUTOINCREMENT)" : " TEXT PRIMARY KEY)");
        log(sql.toString());
        database.execSQL(sql.toString());
        tables.add(type);
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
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

    private static Field keyField(Class<?> type) throws DbException {
        Field named = null;
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if (field.getName().equals("id")) {
                named = field;
            }
        }
        if (named == null) {
            throw new DbException("no @Id and no id field in " + type.getName());
        }
        return named;
    }

    private static String sqlType(Class<?> type) throws DbException {
        if (isNumeric(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        throw new DbException("unsupported column type " + type.getName());
    }

    private static boolean isNumeric(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static void setValue(Object entity, Field field, String text) throws IllegalAccessException {
        Class<?> type = field.getType();
        Object value;
        if (type == int.class || type == Integer.class) {
            value = Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            value = Long.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            value = "1".equals(text);
        } else if (type == float.class || type == Float.class) {
            value = Float.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            value = Double.valueOf(text);
        } else {
            value = text;
        }
        field.set(entity, value);
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
