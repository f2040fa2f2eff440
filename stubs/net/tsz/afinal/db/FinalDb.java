// Stand-in for afinal's FinalDb: a small reflective ORM over android.database.sqlite. One table per class
// (ClassUtils.getTableName), created on first use; where/orderBy strings are the callers' SQL as given.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.db.annotation.sqlite.Id;
import net.tsz.afinal.db.reflect.ClassUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final HashMap<String, FinalDb> daoMap = new HashMap<>();
    private static final Map<Class<?>, TableInfo> tableInfos = new ConcurrentHashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = Collections.synchronizedSet(new HashSet<String>());

    private FinalDb(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
        db = new SqliteDbHelper(context, dbName, dbVersion, dbUpdateListener).getWritableDatabase();
        debug = isDebug;
    }

    /** One FinalDb per database name. */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
        FinalDb dao = daoMap.get(dbName);
        if (dao == null) {
            dao = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
            daoMap.put(dbName, dao);
        }
        return dao;
    }

    /** Inserts the entity; null fields are left out, and so is an integer (autoincrement) id. */
    public void save(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        if (table.id != null && !table.autoIncrement) {
            putValue(values, table.id, entity);
        }
        for (Field field : table.columns) {
            putValue(values, field, entity);
        }
        debugSql("insert into " + table.name + " " + values);
        db.insert(table.name, null, values);
    }

    /** Updates the rows matching strWhere (all rows when null) with the entity's non-null fields. */
    public void update(Object entity, String strWhere) {
        TableInfo table = checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            putValue(values, field, entity);
        }
        if (values.size() == 0) return;
        debugSql("update " + table.name + " set " + values + " where " + strWhere);
        db.update(table.name, values, strWhere, null);
    }

    /** Deletes the row with the entity's id. */
    public void delete(Object entity) {
        TableInfo table = checkTable(entity.getClass());
        if (table.id == null) return;
        Object idValue = getValue(table.id, entity);
        if (idValue == null) return;
        debugSql("delete from " + table.name + " where " + table.id.getName() + "=" + idValue);
        db.delete(table.name, "\"" + table.id.getName() + "\"=?", new String[]{String.valueOf(idValue)});
    }

    /** Deletes the rows matching strWhere, or all rows when it is null. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        TableInfo table = checkTable(clazz);
        debugSql("delete from " + table.name + " where " + strWhere);
        db.delete(table.name, strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    /** Raw List, as the callers assign it to lists of their own element type. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List findAllByWhere(Class clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        TableInfo table = checkTable(clazz);
        debugSql("select * from " + table.name + " where " + strWhere + " order by " + orderBy);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table.name, null, strWhere, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, clazz, table));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo table = checkTable(clazz);
        if (table.id == null || id == null) return null;
        debugSql("select * from " + table.name + " where " + table.id.getName() + "=" + id);
        Cursor cursor = db.query(table.name, null, "\"" + table.id.getName() + "\"=?",
                new String[]{String.valueOf(id)}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? readEntity(cursor, clazz, table) : null;
        } finally {
            cursor.close();
        }
    }

    /** Drops every table; they are created again on next use. */
    public synchronized void clearDatabase() {
        dropTables(db);
        checkedTables.clear();
    }

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static void dropTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name != 'sqlite_sequence' AND name != 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
        }
    }

    private void debugSql(String sql) {
        if (debug) Log.d(TAG, sql);
    }

    /** Synchronized with clearDatabase, so that a table created as another thread drops all is not marked as there. */
    private synchronized TableInfo checkTable(Class<?> clazz) {
        TableInfo table = tableInfos.get(clazz);
        if (table == null) {
            table = new TableInfo(clazz);
            tableInfos.put(clazz, table);
        }
        if (!checkedTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            boolean first = true;
            if (table.id != null) {
                sql.append('"').append(table.id.getName()).append(table.autoIncrement ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
                first = false;
            }
            for (Field field : table.columns) {
                if (!first) sql.append(", ");
                sql.append('"').append(field.getName()).append('"');
                first = false;
            }
            sql.append(')');
            debugSql(sql.toString());
            db.execSQL(sql.toString());
            checkedTables.add(table.name);
        }
        return table;
    }

    private static Object getValue(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void putValue(ContentValues values, Field field, Object entity) {
        Object value = getValue(field, entity);
        String key = field.getName();
        if (value == null) return;
        if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
    }

    private static <T> T readEntity(Cursor cursor, Class<T> clazz, TableInfo table) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            List<Field> fields = new ArrayList<>(table.columns);
            if (table.id != null) fields.add(table.id);
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) continue;
                Class<?> type = field.getType();
                Object value;
                if (type == String.class) value = cursor.getString(index);
                else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
                else if (type == long.class || type == Long.class) value = cursor.getLong(index);
                else if (type == boolean.class || type == Boolean.class) {
                    String s = cursor.getString(index);
                    value = "1".equals(s) || "true".equalsIgnoreCase(s);
                } else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
                else if (type == double.class || type == Double.class) value = cursor.getDouble(index);
                else value = new Date(cursor.getLong(index));
                field.set(entity, value);
            }
            return entity;
        } catch (Exception e) {
            throw new RuntimeException("FinalDb: cannot read " + clazz.getName(), e);
        }
    }

    /** Columns of a class: its (and its superclasses') non-static, non-transient fields of the supported types. */
    private static class TableInfo {
        final String name;
        Field id;
        boolean autoIncrement;
        final List<Field> columns = new ArrayList<>();

        TableInfo(Class<?> clazz) {
            name = ClassUtils.getTableName(clazz);
            List<Field> fields = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isColumnType(field.getType()) || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            for (Field field : fields) {
                if (field.isAnnotationPresent(Id.class)) id = field;
            }
            for (String idName : new String[]{"id", "_id"}) {
                for (Field field : fields) {
                    if (id == null && field.getName().equals(idName)) id = field;
                }
            }
            // When no field carries @Id and none is named id or _id, id stays null and the table
            // is built with no primary key, so delete then does nothing and findById returns null;
            // afinal itself throws a DbException for a class without such an id field.
            if (id != null) {
                Class<?> type = id.getType();
                autoIncrement = type == int.class || type == Integer.class || type == long.class || type == Long.class;
                fields.remove(id);
            }
            columns.addAll(fields);
        }

        private static boolean isColumnType(Class<?> type) {
            return type == String.class || type == int.class || type == Integer.class
                    || type == long.class || type == Long.class || type == boolean.class || type == Boolean.class
                    || type == float.class || type == Float.class || type == double.class || type == Double.class
                    || type == Date.class;
        }
    }

    private static class SqliteDbHelper extends SQLiteOpenHelper {
        private final DbUpdateListener listener;

        SqliteDbHelper(Context context, String name, int version, DbUpdateListener listener) {
            super(context, name, null, version);
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            } else {
                dropTables(db);
            }
        }
    }
}
